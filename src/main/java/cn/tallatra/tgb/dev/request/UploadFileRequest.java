/*
 * Uploads one local file under the form key pic, with the result typed as String. The three
 * methods differ only in endpoint, except that uploadPic also sends cid and id. new File(path)
 * does not touch the file system, so a missing path is not noticed here.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;

import java.io.File;

// 上传文件的请求
public class UploadFileRequest extends BaseRequest<String> {
	public UploadFileRequest(Context ctx, CallBack<String> callBack) {
		super(ctx, callBack);
	}

	// 上传头像
	public void uploadHead(String path) {
		File f = new File(path);
		this.setFile("pic", f);
		doRequest("userApp/uploadHead");
	}

	// 上传作业
	public void uploadPic(String path, long cid, long id) {
		File f = new File(path);
		this.setFile("pic", f);
		setParam("cid", cid);
		setParam("id", id);
		doRequest("homeworkApp/uploadPic");
	}

	// 上传特产
	public void uploadSpecialtyFoodPic(String path) {
		File f = new File(path);
		this.setFile("pic", f);
		doRequest("specialtyApp/uploadPic");
	}

}
