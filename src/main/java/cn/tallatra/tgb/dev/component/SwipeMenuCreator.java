/*
 * A callback interface with one method, which receives a SwipeMenu to fill in.
 */
package cn.tallatra.tgb.dev.component;

/**
 * 
 * 菜单创建器，每个列表项都需要实现该方法，进行创建
 */
public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);
}
