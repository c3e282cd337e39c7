/*
 * Groups list requests that share the OnlyListDto item type: grades, schools, slogans and their
 * categories, organisation courses, class and course students, and homework courses.
 * getNoMealStudent and getStudent take the endpoint path from the caller, so one call can serve
 * several lists. The other methods fix the path and send at most one parameter.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.OnlyListDto;

public class OnlyListRequest extends BaseRequest<OnlyListDto> {
    public OnlyListRequest(Context ctx, CallBack<OnlyListDto> callBack) {
        super(ctx, callBack);
    }

    // 获取没定餐的学生
    public void getNoMealStudent(String url, int type) {
        setParam("type", type);
        doRequestList(url);
    }

    // 获取学生列表
    public void getStudent(String url) {
        doRequestList(url);
    }

    // 获取年级列表
    public void getGrade() {
        doRequestList("gradeApp/list");
    }

    // 获取学校列表
    public void getSchool() {
        doRequestList("schoolApp/list");
    }

    // 获取标语列表
    public void getSlogans(String sloganTypeId) {
        setParam("sloganTypeId", sloganTypeId);
        doRequestList("activityApp/slogans");
    }

    // 获取标语分类（没有参数）
    public void getsloganTypes() {
        doRequestList("activityApp/sloganTypes");
    }

    // 获取机构课程列表
    public void getOrgCourses(Long orgId) {
        setParam("orgId", orgId);
        doRequestList("courseApp/orgCourses");
    }

    // 获取班级学生列表
    public void doClassStudents(long courseId) {
        setParam("courseId", courseId);
        doRequestList("courseApp/classStudents");
    }

    // 获取课程下的学生列表
    public void doCourseStudents(long courseId) {
        setParam("courseId", courseId);
        doRequestList("courseApp/courseStudents");
    }

    /**
     * Sends no parameters.
     */
    public void doCourseList(){
        doRequestList("homeworkApp/courseList");
    }

}
