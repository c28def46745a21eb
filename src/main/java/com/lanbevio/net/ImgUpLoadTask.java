/*
 * Uploads an image file on a background thread to a web-service method addressed by the jluid and
 * ic values, strips the XML string wrapper from the reply and treats a positive integer as
 * success. On success the image at the preview path, or else the uploaded file's own path, is
 * scaled down and handed to the SetImageShow callback before a toast. Any other reply, including
 * text that is not a number, gives a failure toast. The nested ImgDownLoadTask fetches an image
 * into a given file and shows it, or the default head drawable when the fetch returns "0", but
 * only if the ImageView still carries the tag it had at the start.
 */
package com.lanbevio.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanbevio.R;
import com.lanbevio.common.BitmapUtil;
import com.lanbevio.inter.SetImageShow;

import java.io.File;

/**
 * 上传头像
 */
public class ImgUpLoadTask extends AsyncTask<File, Integer, String> {

	private final String op_ImgUpLoad = "http://app.example/ServiceAPI/HostServiceT.asmx/ImgUpLoad?id=";
	private Activity context;
	private SetImageShow show;
	private String newPath;
	private String ic;
	private String jluid;
	private String path;
	private Bitmap bm;
	
	public ImgUpLoadTask(Activity context,SetImageShow siShow,String pathString,String jlUID,String ic)
	{
		this.context=context;
		this.show=siShow;
		this.newPath=pathString;
		this.jluid=jlUID;
		this.ic=ic;
		
	}

	@Override
	protected String doInBackground(File... params) {
		String resultCode="";
		resultCode=HttpUtil.uploadFile(params[0], op_ImgUpLoad+jluid+"&ic="+ic);
		// Kept for onPostExecute, which AsyncTask runs only after doInBackground returns, so the
		// fallback preview path is set by then.
		path=params[0].getPath();
		// Removing the declaration, the opening string element and its closing tag leaves only the
		// body: a wrapped 12 becomes "12" after the trim.
		resultCode=resultCode.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
		resultCode=resultCode.replace("<string xmlns=\"http://tempuri.org/\">", "");
		resultCode=resultCode.replace("</string>", "");
		resultCode=resultCode.trim();
		
		System.out.println("resultCode:"+resultCode);
		
		return resultCode;
	}

	@Override
	protected void onPostExecute(String result) {
		
		super.onPostExecute(result);
		try 
		{
			// parseInt throws on an empty or non-numeric body, and the catch turns that into the
			// same failure toast; "0" or "-3" fail, "12" succeeds.
			if(Integer.parseInt(result)>0)
			{
				if(show!=null)
				{
					if(newPath!=null)
					{
						bm = BitmapUtil.getSmallBitmap(newPath);
					}
					else {
						// no separate preview path: show the uploaded file itself
					    bm = BitmapUtil.getSmallBitmap(path);
					   }
					show.showImage(bm);
				}
				
				Toast.makeText(context, "上传成功！", Toast.LENGTH_LONG).show();
			}
			else 
			{
				Toast.makeText(context, "上传失败！请检查网络连接", Toast.LENGTH_LONG).show();
			}
				
		} 
		catch (Exception e) 
		{
			Toast.makeText(context, "上传失败！请检查网络连接", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
	
	public static class ImgDownLoadTask extends AsyncTask<String, Integer, String>
	{
		
		private final String host = "http://app.example";
		private Context context;
		private File f;
		private ImageView iv;
		// The view's tag when the download starts; a view tagged otherwise by then shows another row.
		private Object tag;
		
		
		public ImgDownLoadTask(Context context,File f,ImageView iv)
		{
			super();
			this.context=context;
			this.f=f;
			this.iv=iv;
			this.tag=iv==null?null:iv.getTag();
		}

		@Override
		protected String doInBackground(String... params) 
		{
			String result=HttpUtil.getImageFromNet(host+params[0], f);
			
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			 
			
			if ("0".equals(result)) 
			{
				// A reference comparison against the tag captured in the constructor; a view whose
				// tag has changed since is left untouched.
				if (iv!=null && iv.getTag()==tag) 
				{
					iv.setImageResource(R.drawable.head);
				}
			}
			else 
			{
				if(iv!=null && iv.getTag()==tag)
				{
					// The bitmap is decoded from the file that getImageFromNet wrote to.
					Bitmap bm=BitmapUtil.tryGetBitmap(f.getPath(), 100, 40000);
					iv.setImageBitmap(bm);
				}
			}
		}
		
	}
}
