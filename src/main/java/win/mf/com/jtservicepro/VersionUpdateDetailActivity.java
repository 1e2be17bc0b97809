/*
 * Shows whether a newer app version exists and, if so, downloads and opens its APK. onCreate calls
 * checkUpdate, which asks ApiBusiness.checkVersion on a worker thread with the installed version
 * id. On the UI thread it compares the first returned record against that id. For a newer version,
 * showweb loads the record's web_url into the WebView and wires the button to downloadFile.
 * downloadFile streams the APK on another thread and posts a copied state through sendMessage to
 * the handler. The handler turns each state into button text and, on success, starts the package
 * installer. The download thread writes fileSize and the handler divides by it.
 */
package win.mf.com.jtservicepro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mf.entity.CallBack;
import com.mf.utils.DialogUtil;
import com.mf.utils.DownloadEntity;
import com.mf.utils.FileUtil;
import com.mf.utils.StringUtil;
import com.mf.utils.UpdateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import win.mf.com.business.ApiBusiness;

public class VersionUpdateDetailActivity extends Activity {
	private Button button_lijigengxin;
	private WebView webview;
	private Context context;
	private String version_no;
	/**
	 * Operation codes stored in DownloadEntity via setCaozuo; the handler switches on them to
	 * choose the button text.
	 */
	private static final int DOWNLOAD_PREPARE = 0;// 正在链接
	private static final int DOWNLOAD_WORK = 1;// 正在下载
	private static final int DOWNLOAD_OK = 2;// 下载成功
	private static final int DOWNLOAD_ERROR = 3;// 下载错误
	/**
	 * Content length of the current download, set by the download thread before the first
	 * DOWNLOAD_WORK message and used by the handler as the percentage divisor.
	 */
	int fileSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.setContentView(R.layout.version_update_detail);
		ImageButton button = (ImageButton) findViewById(R.id.image_btn_left);
		if (button != null) {
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = getIntent().getExtras();
					if (bundle != null) {
						String from = StringUtil.getNotNullStr(bundle
								.getString("from"));
						// Only when opened with the extra "from" set to "launcher" does going back
						// open SignInActivity before this screen finishes.
						if (from.equals("launcher")) {
							startActivity(new Intent(
									VersionUpdateDetailActivity.this,
									SignInActivity.class));
						}
					}
					finish();
				}
			});
		}
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 预先隐藏键盘
		button_lijigengxin = (Button) findViewById(R.id.button_lijigengxin);
		checkUpdate();
	}

	private void checkUpdate() {
		try {
			final int curSetupVersionId = UpdateUtil
					.getCurSetupVersionId(VersionUpdateDetailActivity.this);
			new Thread() {
				public void run() {
					new ApiBusiness().checkVersion(
							VersionUpdateDetailActivity.this,
							curSetupVersionId, new CallBack() {
								@Override
								public void callBack(String result) {
									// 检查结束
									DialogUtil.getInstance()
											.dismissProgressDialog();
									// A null or empty reply changes nothing on screen; only the
									// progress dialog is dismissed.
									if (result != null && result.length() > 0) {
										try {
											JSONArray array = new JSONArray(
													result);
											// Only the first element of the returned array is
											// read.
											final JSONObject jsonObject = array
													.getJSONObject(0);
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													try {
														// A version counts as newer only when the parsed
														// version_id is strictly greater, e.g. installed 12
														// and server 13; an equal id takes the no-update
														// branch and shows the server's version_name.
														if (jsonObject != null
																&& StringUtil
																		.parseInt(jsonObject
																				.getString("version_id")) > curSetupVersionId) {
															// 有新版本
															TextView tv = (TextView) findViewById(R.id.version_tip);
															tv.setText("已有新版本："
																	+ jsonObject.getString("version_name"));
															button_lijigengxin
																	.setVisibility(View.VISIBLE);
															button_lijigengxin
																	.setEnabled(true);
															showweb(jsonObject);
														} else {
															// 无新版本
															TextView title = (TextView) findViewById(R.id.title);
															title.setText("版本更新");
															TextView tv = (TextView) findViewById(R.id.version_tip);
															tv.setText("暂无新版本，当前版本:"
																	+ jsonObject.getString("version_name"));
															button_lijigengxin
																	.setVisibility(View.GONE);
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							});
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showweb(final JSONObject jsonObject) {
		try {
			TextView title = (TextView) findViewById(R.id.title);
			title.setText("版本更新");
			button_lijigengxin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (jsonObject == null) {
							Toast.makeText(VersionUpdateDetailActivity.this,
									"检查失败，请稍候重试...", Toast.LENGTH_SHORT).show();
							return;
						}
						String apk_url = jsonObject.getString("apk_url");
						// Backslashes become forward slashes so getPath's lastIndexOf("/") finds
						// the file name, e.g. "a\b.apk" becomes "a/b.apk" and saves as "b.apk".
						apk_url = apk_url.replaceAll("\\\\", "/");// 处理服务路径
						downloadFile(apk_url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			webview = (WebView) findViewById(R.id.webview);
			if (jsonObject != null) {
				String web_url = jsonObject.getString("web_url");
				webview.loadUrl(web_url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created during construction on the main thread, so download messages are handled there and
	 * may touch the button.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			DownloadEntity entity = null;
			try {
				entity = (DownloadEntity) msg.obj;
			} catch (Exception e) {
			}
			if (entity != null) {
				switch (entity.getCaozuo()) {
				case DOWNLOAD_PREPARE:
					button_lijigengxin.setText("正在下载");
					break;
				case DOWNLOAD_WORK:
					// 正在下载
					int bili = (int) (entity.getXiazaichangdu() * 100L / fileSize);
					if (bili > 100) {
						bili = 100;
					}
					button_lijigengxin.setText("已下载：" + bili + "%");
					break;
				case DOWNLOAD_OK:
					// 下载成功
					entity.setXiazaichangdu(0);
					fileSize = 0;
					// 启动文件
					button_lijigengxin.setText("下载完成");
					try {
						// The entity already holds the local path; getPath keeps its part after
						// the last slash and prefixes the FileUtil.setMkdir directory again.
						String path = getPath(entity.getDownloadurl());
						openwenjian(path);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case DOWNLOAD_ERROR:
					// 下载出错
					button_lijigengxin.setText("下载失败，请重试");
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		};
	};

	// 第一步 根据URL下载文件
	private void downloadFile(final String downloadurl) {
		final DownloadEntity entity = new DownloadEntity();
		button_lijigengxin.setText("正在下载");
		// 启动下载
		new Thread() {
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL url = new URL(downloadurl);
					URLConnection connection = url.openConnection();
					// Asks for an uncompressed body so getContentLength describes the bytes
					// actually read and the progress ratio holds.
					connection.setRequestProperty("Accept-Encoding", "identity");
					connection.connect();
					// 获得文件长度
					is = connection.getInputStream();
					fileSize = connection.getContentLength();
					// An unknown length (-1) or zero length is reported as an error before any
					// DOWNLOAD_WORK message, so the handler never divides by a size below 1.
					if (fileSize < 1 || is == null) {
						entity.setCaozuo(DOWNLOAD_ERROR);
						sendMessage(entity);
						return;
					} else {
						entity.setCaozuo(DOWNLOAD_PREPARE);
						entity.setXiazaichangdu(0);
						sendMessage(entity);
					}

					fos = new FileOutputStream(getPath(downloadurl));
					byte[] datas = new byte[1024];
					int len = -1;
					// Each chunk of up to 1024 bytes adds to the running count and sends one
					// progress message.
					while ((len = is.read(datas)) != -1) {
						fos.write(datas, 0, len);
						// 文件下载长度在累加记录
						entity.setXiazaichangdu(entity.getXiazaichangdu() + len);
						// 文件下载进度在操作
						entity.setCaozuo(DOWNLOAD_WORK);
						sendMessage(entity);
					}

					// Streams are closed before DOWNLOAD_OK so the installer gets a finished file;
					// nulling them keeps the finally block from closing them again.
					is.close();
					is = null;
					fos.close();
					fos = null;

					// 文件下载成功
					entity.setDownloadurl(getPath(downloadurl));
					// 下载成功
					entity.setCaozuo(DOWNLOAD_OK);
					sendMessage(entity);

				} catch (Exception e) {
					entity.setCaozuo(DOWNLOAD_ERROR);
					sendMessage(entity);
					e.printStackTrace();
				} finally {
					try {
						if (is != null)
							is.close();
						if (fos != null)
							fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			};
		}.start();
	}

	// 发送消息,每条消息带发送时的状态
	private void sendMessage(DownloadEntity entity) {
		try {
			// Each message carries a fresh copy because the worker keeps changing the same entity;
			// without it the handler could read counts from later chunks.
			Message msg = Message.obtain();
			DownloadEntity state = new DownloadEntity();
			state.setCaozuo(entity.getCaozuo());
			state.setXiazaichangdu(entity.getXiazaichangdu());
			state.setDownloadurl(entity.getDownloadurl());
			msg.obj = state;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getPath(String downloadurl) throws IOException {
		// The file name is the text after the last slash, e.g. ".../v2.apk" saves as
		// "<dir>/v2.apk"; with no slash the index is -1 and the whole string is used.
		int last = downloadurl.lastIndexOf("/");
		String path = downloadurl.substring(last + 1);
		String fileDir = FileUtil.setMkdir(VersionUpdateDetailActivity.this);
		path = fileDir + File.separator + path;
		return path;
	}

	private void openwenjian(String path) {
		try {
			if (path == null || path.equals("")) {
				Toast.makeText(this, "请下载", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent in = getOpenWenJianIntent(path,
					"application/vnd.android.package-archive");
			startActivity(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 以下是调用打开文档方法

	// 获取目标文件的信息
	private Intent getOpenWenJianIntent(String path, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		return intent;
	}
}
