/*
 * Downloads a file over HTTP into external storage, or into the app cache directory when no card
 * is mounted, unless a non-empty copy already exists. download asks isExists for an open stream,
 * closes it if found, and otherwise picks the root directory and hands the URL to
 * write2SDFromInput, directly or on a MyAsyncTask.
 */
package utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileHandler {
	/**
	 * 检查是否存在SDCard
	 * 
	 * @return
	 */
	public static boolean isSDCard() {
		// 判断是否插入了SDCard
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		return sdCardExist;
	}

	/**
	 * 去掉字符串中的第一个路径
	 * 
	 * @param target
	 * @return
	 */
	private static String deletePre(String target) {
		// Keeps everything from the first slash on, e.g. "game/res" becomes "/res"; the argument
		// must contain a slash or substring throws.
		return target.substring(target.indexOf("/"));
	}

	public static void download(final Context context, String path, final String fileName,
                                String pathName, boolean asynTask) {
		// A non-null stream means a non-empty file already exists, so nothing is downloaded.
		InputStream in = FileHandler.isExists(context, fileName, pathName);
		// 不存在
		if (in == null) {
			String preFile = null;
			if (FileHandler.isSDCard())
				preFile = Environment.getExternalStorageDirectory().getPath(); // 获得根目录
			else {
				preFile = context.getCacheDir().getAbsolutePath();
				// 去除第一个
				pathName = FileHandler.deletePre(pathName);
			}
			if (asynTask) {
				new MyAsyncTask<String, Void, Void>() {
					@Override
					protected Void doInBackground(String... params) {
						FileHandler.write2SDFromInput(params[0] + "/" + params[1], params[2], params[3]);
						return super.doInBackground(params);
					}
				}.execute(preFile, pathName, fileName, path);

			} else {
				FileHandler.write2SDFromInput(preFile + "/" + pathName, fileName, path);
			}
		} else {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取url到sdcard中
	 * 
	 * @param path
	 * @param fileName
	 * @param urlS
	 */
	public static void write2SDFromInput(String path, String fileName,
                                         String urlS) {
		File file = null;
		OutputStream output = null;
		HttpURLConnection conn = null;
		try {
			// The file is created before connecting, so each failure path below has to delete it.
			file = new File(path + "/" + fileName);
			if (file != null) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			output = new FileOutputStream(file);
			byte[] buffer = new byte[1024];

			URL url = new URL(urlS);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000);
			// Asking for identity encoding keeps the body uncompressed, so the byte count can be
			// compared with Content-Length.
			conn.setRequestProperty("Accept-Encoding", "identity");

			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream input = conn.getInputStream();
				int contentLen = conn.getContentLength();
				int size = 0;
				while ((size = input.read(buffer)) > -1) {
					output.write(buffer, 0, size);
				}
				input.close();
				// 下载不完整则删除
				if (file != null && file.length() < contentLen) {
					file.delete();
				}
				output.flush();
			} else {
				// 删除失败的文件
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();// 删除失败的文件
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 检查SDcard是否存在的路径
	 * 
	 * @param fileName
	 *            文件名
	 * @param path
	 *            目录
	 * @return 流
	 */
	public static InputStream isExists(Context context, String fileName,
                                       String path) {
		// The caller owns the returned stream and must close it; null means no usable file.
		InputStream in = null;
		String prefix = null;
		if (isSDCard()) {
			prefix = Environment.getExternalStorageDirectory().getPath(); // 获得根目录
			File file = new File(prefix + "/" + path + "/" + fileName);
			
			if (file.exists()) {
				// Zero-byte files are deleted and treated as missing, so an empty file leads to a
				// fresh download.
				if(file.length() == 0)
					file.delete();
				else
				{
					try {
						in = new FileInputStream(file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			else
			{//找不到的时候寻找internal包下缓存目录
				// With a card mounted but no file there, the cache directory is checked with the
				// path unchanged, unlike the no-card branch below.
				prefix = context.getCacheDir().getAbsolutePath();
				file = new File(prefix + "/" + path + "/" + fileName);
				if(file.exists())
				{
					if(file.length() == 0)
						file.delete();
					else
					{
						try {
							in = new FileInputStream(file);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		else// 手机缓存目录
		{
			prefix = context.getCacheDir().getAbsolutePath();
			File file = new File(prefix + "/" + FileHandler.deletePre(path) + "/" + fileName);
			if (file.exists()) {
				if(file.length() == 0)
					file.delete();
				else
				{
					try {
						in = new FileInputStream(file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return in;
	}

}
