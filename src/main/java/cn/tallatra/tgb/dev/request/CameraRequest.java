/*
 * Lists cameras as CameraDto items, sending no parameters and using doRequestNoLoadList.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.CameraDto;

public class CameraRequest extends BaseRequest<CameraDto> {

    public CameraRequest(Context ctx, CallBack<CameraDto> callBack) {
        super(ctx, callBack);
    }

    public void queryCameraList() {
        doRequestNoLoadList("cameraApp/list");
    }

}
