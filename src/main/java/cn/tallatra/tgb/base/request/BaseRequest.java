/*
 * Runs one HTTP request on a worker thread and delivers the parsed reply on the main thread. A
 * subclass fixes T, adds parameters with setParam and optionally setFile, then calls a doRequest
 * method. send shows the dialog, adds loginKey and starts the thread, and onReply checks status
 * and has parse turn the reply into T with Gson, or into text when T is String.
 */
package cn.tallatra.tgb.base.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.base.component.LoadProgress;
import cn.tallatra.tgb.base.constants.Constants;
import cn.tallatra.tgb.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 后台请求：返回 {"status":1,"info":"..","result":..,"page":{..}}，status为1时在主线程回调，
 * 否则提示info，不回调
 */
public class BaseRequest<T> {

	/**
	 * Gets the parsed reply on the main thread; it isn't called when the status check or parsing
	 * fails.
	 */
	public static interface CallBack<T> {
		void onCallBack(T obj);
	}

	private Context ctx;
	private CallBack<T> callBack;
	private Type type;
	/**
	 * Pairs stay in insertion order, and a repeated key is sent twice.
	 */
	private List<String[]> params = new ArrayList<String[]>();
	private String fileKey;
	private File file;
	private LoadProgress dialog;

	public BaseRequest(Context ctx, CallBack<T> callBack) {
		this.ctx = ctx;
		this.callBack = callBack;
		// Reads T from the subclass's extends clause, so a subclass must name it; SimpleRequest,
		// for example, yields String. A plain BaseRequest has no type argument there, and the cast
		// throws.
		type = ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
	}

	protected void setParam(String key, Object value) {
		// Empty keys are skipped, and a null value is sent as an empty string.
		if (StringUtil.isNotEmpty(key)) {
			params.add(new String[] { key,
					value == null ? "" : String.valueOf(value) });
		}
	}

	// 设置后以multipart方式上传
	protected void setFile(String key, File file) {
		this.fileKey = key;
		this.file = file;
	}

	protected void doRequest(String url) {
		send(url, true, false, false);
	}

	protected void doRequestNoLoading(String url) {
		send(url, false, false, false);
	}

	// 列表请求：整个返回解析为T（T中有result）
	protected void doRequestList(String url) {
		send(url, true, true, false);
	}

	protected void doRequestNoLoadList(String url) {
		send(url, false, true, false);
	}

	// customer：GET完整地址，不带loginKey，不判断status
	void send(final String url, boolean load, final boolean list,
			final boolean customer) {
		// A dialog needs an activity window, so other contexts run without one.
		if (load && ctx instanceof Activity) {
			dialog = LoadProgress.createDialog(ctx);
			dialog.show();
		}
		String loginKey = WhawkApplication.userInfo.loginKey;
		// loginKey joins the caller's params, so it travels in the form body or as a multipart
		// part.
		if (!customer && StringUtil.isNotEmpty(loginKey)) {
			setParam("loginKey", loginKey);
		}
		// Built on the caller's side so the worker can post back to the main thread, where the
		// dialog and toasts are touched.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					// Relative paths are posted to API_URL, while the customer case sends a GET to
					// the url as given.
					body = customer ? http(url, false) : http(
							Constants.API_URL + url, true);
				} catch (IOException e) {
					e.printStackTrace();
				}
				final String reply = body;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onReply(reply, list, customer);
					}
				});
			}
		}).start();
	}

	private void onReply(String body, boolean list, boolean customer) {
		if (dialog != null) {
			dialog.dismiss();
		}
		T obj;
		try {
			JsonObject json = JsonParser.parseString(body).getAsJsonObject();
			// A reply with no status field also ends in the catch below with the network message.
			if (!customer && json.get("status").getAsInt() != 1) {
				toast(text(json.get("info")));
				return;
			}
			// List replies are parsed whole, for example into WhawkScrollBean with result and
			// page; other replies parse only the result element.
			obj = parse(list ? json : json.get("result"), json);
		} catch (Exception e) {
			e.printStackTrace();
			toast("网络连接失败，请稍后重试");
			return;
		}
		callBack.onCallBack(obj);
	}

	@SuppressWarnings("unchecked")
	private T parse(JsonElement e, JsonObject json) {
		// Text replies fall back to info when result is absent or null, so
		// {"status":1,"info":"ok"} gives "ok".
		if (type == String.class) {
			if (e == null || e.isJsonNull()) {
				e = json.get("info");
			}
			return (T) text(e);
		}
		return new Gson().fromJson(e, type);
	}

	private static String text(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return null;
		}
		// Primitives come back unquoted, and objects and arrays come back as their JSON text, such
		// as {"a":1}.
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private void toast(String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	private String http(String address, boolean post) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(address)
				.openConnection();
		c.setConnectTimeout(15000);
		c.setReadTimeout(30000);
		if (post) {
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			if (file == null) {
				c.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				StringBuilder sb = new StringBuilder();
				for (String[] p : params) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					// Each pair is URL-encoded, so [a, 1] and [b, x y] become a=1&b=x+y.
					sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
							.append(URLEncoder.encode(p[1], "UTF-8"));
				}
				OutputStream out = c.getOutputStream();
				out.write(sb.toString().getBytes("UTF-8"));
				out.close();
			} else {
				// The boundary includes the current time in milliseconds, so it changes from one
				// upload to the next.
				String b = "----tgb" + System.currentTimeMillis();
				c.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + b);
				StringBuilder sb = new StringBuilder();
				for (String[] p : params) {
					sb.append("--").append(b)
							.append("\r\nContent-Disposition: form-data; name=\"")
							.append(p[0]).append("\"\r\n\r\n").append(p[1])
							.append("\r\n");
				}
				// The file part follows all text parts, and its bytes are streamed from disk into
				// the connection before the closing boundary.
				sb.append("--").append(b)
						.append("\r\nContent-Disposition: form-data; name=\"")
						.append(fileKey).append("\"; filename=\"")
						.append(file.getName())
						.append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				OutputStream out = c.getOutputStream();
				out.write(sb.toString().getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				copy(in, out);
				in.close();
				out.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
				out.close();
			}
		}
		// The whole response is buffered in memory and decoded as UTF-8.
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		copy(in, bytes);
		in.close();
		c.disconnect();
		return bytes.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out)
			throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}
