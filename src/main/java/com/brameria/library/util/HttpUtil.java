/*
 * Static HTTP helpers for an Android app. get and post send a request through Apache HttpClient
 * and return the body of a 200 reply. The upload methods hand-write a multipart/form-data body on
 * an HttpURLConnection: a fixed list of text fields, in most cases followed by one file. They
 * return the reply decoded as UTF-8. Every request method first calls getIsNetworkInfoOk and
 * returns null when neither mobile nor Wi-Fi is connected. Each also returns null on any status
 * other than 200 and lets I/O errors reach the caller. Most requests carry an Authorization header
 * built from the LocalCache token.
 */
package com.brameria.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.data.LocalCache;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Each call builds its own client or connection and releases it on the normal path, so requests
 * share no connection state. The only shared input is the token read from LocalCache.
 */
public class HttpUtil {
    /**
     * Tag passed to every SmartLog call in this class.
     */
    private static final String TAG = "com.brameria.library.util.HttpUtil";


    /**
     * Instance slot of the nested listener type; the static upload methods report progress through
     * a Handler argument instead.
     */
    OnUploadListener onUploadListener;

    /**
     * True when either the mobile or the Wi-Fi network reports connected. Other transport types
     * are not consulted, so a device connected only through another transport counts as offline.
     * LegalandApplication.application must already be set, because it supplies the system service.
     */
    public static boolean getIsNetworkInfoOk() {
        ConnectivityManager cwjManager = (ConnectivityManager) LegalandApplication.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for a transport the device lacks, which is why each result
        // is null-checked before isConnected.
        NetworkInfo m = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo w = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 设备可能没有移动网络或WiFi，此时对应的NetworkInfo为null
        return ((m != null && m.isConnected()) || (w != null && w.isConnected()));
    }

    /***
     * get 方式获取服务器数据
     *
     * @param url
     * @return String
     * @throws Exception
     */
    public static String get(String url) throws Exception {
        // result stays null unless a 200 arrives: offline, an empty URL and any other status all
        // return null. A failure inside execute propagates as an exception after the finally block
        // has released the client.
        String result = null;
        HttpResponse response = null;
        HttpClient client = null;
        // The network check runs before the URL check, so an empty URL on an offline device logs
        // only the network message and still reaches the final return with null.
        if (!getIsNetworkInfoOk()) {

            SmartLog.i(TAG, "网络错误！");
        } else {
            if (TextUtils.isEmpty(url)) {
                SmartLog.i(TAG, "请求服务器数据（get）,url为null！");
                return result;
            }
            HttpGet get = new HttpGet(url);
            // The header is added only for a non-empty cached token; TextUtils.isEmpty treats null
            // and the zero-length string alike, so either one sends the request without it. The
            // value is the literal prefix Basic: followed directly by the token.
            if (!TextUtils.isEmpty(LocalCache.getInstance((LegalandApplication.application)).getToken())) {
                get.setHeader("Authorization", "Basic:" + LocalCache.getInstance(LegalandApplication.application).getToken());
                // Logs the token's timeout and timestamp from LocalCache with the token itself
                // masked; post skips this trace.
                Log.i("此次请求的Token数据信息++++++++++++", "请求数据的Token=******"
                        + "\n获取的token有效期=" + LocalCache.getInstance(LegalandApplication.application).getTokenMinutesTimeOut()
                        + "\n过期时间=" + LocalCache.getInstance(LegalandApplication.application).getTokenTimeStamp());

            }
            SmartLog.i(TAG, "请求服务器数据（get）：url = " + url);
            // A fresh DefaultHttpClient per call, so no cookies or pooled connections carry over
            // from one request to the next.
            client = new DefaultHttpClient();
            try {
                response = client.execute(get);
                // Only status 200 yields a body; other 2xx codes such as 204 fall into the same
                // branch as errors and leave result null.
                if (response.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(response.getEntity());
                    SmartLog.i(TAG, "服务器返回信息：" + result);
                } else {
                    SmartLog.i(TAG, "服务器返回异常！");
                }
            } finally {
                // Shutting down the connection manager in finally releases the socket whether
                // execute returned normally or threw.
                client.getConnectionManager().shutdown();
            }
        }
        return result;
    }

    /**
     * 向服务器post请求数据
     *
     * @param url     路径
     * @param params  request params
     * @return String HttpResponse result
     * @throws Exception
     */
    public static String post(String url, List<NameValuePair> params) throws Exception {
        // Same contract as get: null when offline, when the URL is empty, or when the status is
        // not 200, with exceptions from execute passed up after cleanup.
        String result = null;
        HttpPost post = null;
        HttpResponse response = null;
        HttpClient client = null;
        if (!getIsNetworkInfoOk()) {
            SmartLog.i(TAG, "网络错误！");
        } else {
            if (TextUtils.isEmpty(url)) {
                SmartLog.i(TAG, "请求服务器数据（post）,url为null！");
                return result;
            }
            post = new HttpPost(url);
            // Header rule matches get: sent only when the cached token is non-empty.
            if (!TextUtils.isEmpty(LocalCache.getInstance((LegalandApplication.application)).getToken())) {
                post.setHeader("Authorization", "Basic:" + LocalCache.getInstance(LegalandApplication.application).getToken());

            }
            // With params null the POST goes out with no entity, and neither the URL nor the
            // parameters are logged. Otherwise the pairs are form-encoded in UTF-8; for example,
            // [a=1, b=x y] becomes the body a=1&b=x+y.
            if (params != null) {
                post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                SmartLog.i(TAG, "请求地址：" + url);
                SmartLog.i(TAG, "提交参数：" + params.toString());
            }
            client = new DefaultHttpClient();
            try {
                response = client.execute(post);
                if (response.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(response.getEntity());
                    SmartLog.i(TAG, "服务器返回信息：" + result);
                } else {
                    // Unlike get, the failure log here includes the numeric status code.
                    SmartLog.i(TAG, "服务器返回异常！错误码：" + response.getStatusLine().getStatusCode());
                }
            } finally {
                client.getConnectionManager().shutdown();
            }
        }
        return result;
    }

    /**
     * Callback contract for upload progress: uploadIng takes two longs named len and tot, and
     * uploadOK takes no arguments.
     */
    public interface OnUploadListener {
        public void uploadIng(long len, long tot);

        public void uploadOK();
    }


    /**
     * 上传文件到服务器
     *
     * @param handler   接收上传进度消息
     * @param uiid      服务器验证参数
     * @param urlServer 上传服务器地址
     * @param type      文件类型
     * @param filePath  需要上传的文件绝对路径
     * @throws Exception
     */
    public static String uploadChatFile(Handler handler, String uiid, String urlServer, int type, String filePath) throws Exception {
        // Sends UIID and Type text parts, then the file as part file, posting progress to handler
        // along the way. Returns the reply text, or null when offline, when urlServer or filePath
        // is empty, when the file does not exist, or on a non-200 status. Unlike the other uploads
        // it sets no Authorization header.
        String result = null;
        if (!getIsNetworkInfoOk()) {
            SmartLog.i(TAG, "网络错误！");
            return result;
        }
        // TextUtils.isEmpty is true for null or zero length, so a null or empty URL or path
        // returns before any connection is opened.
        if (TextUtils.isEmpty(urlServer) || TextUtils.isEmpty(filePath)) {
            SmartLog.i(TAG, "uploadFile参数为null，取消上传");
            return result;
        }
        File file = new File(filePath);

        // exists() is the only check on the path, so a path naming a directory passes here;
        // opening it with FileInputStream later throws.
        if (file == null || !file.exists()) {
            SmartLog.i(TAG, "uploadFile文件为null，取消上传");
            return result;
        }
        // Read before sending so the first handler message can give the receiver the total to
        // measure progress against.
        long totalSize = file.length();

        // A random UUID as the boundary makes it very unlikely that the delimiter text appears
        // inside a field value or the file bytes, which would cut a part short.
        String uuid = UUID.randomUUID().toString();  //唯一标识
        SmartLog.i(TAG, "开始上传图片：" + file.getPath());
        String BOUNDARY = uuid; //每条信息的分隔标识，随机生成
        // Every part opens with PREFIX + BOUNDARY + LINE_END, and the body ends with PREFIX +
        // BOUNDARY + PREFIX + LINE_END; the extra trailing dashes mark the final delimiter.
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";   //内容类型
        URL url = new URL(urlServer);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(20 * 1000); // 读取超时,20秒
        conn.setConnectTimeout(20 * 1000);// 连接超时
        conn.setDoInput(true);// 允许输入
        conn.setDoOutput(true);// 允许输出
        conn.setUseCaches(false); // 不允许使用缓存
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "utf-8"); //设置编码
        conn.setRequestProperty("connection", "keep-alive");
        // The boundary declared here must be exactly the string written between parts, without the
        // leading dashes, or the receiver cannot split the body.
        conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
        // Obtaining the output stream connects, so every request property must be set before this
        // line; HttpURLConnection throws IllegalStateException for properties set once connected.
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

        StringBuilder sb = new StringBuilder();
        // Text part layout: delimiter line, Content-Disposition header naming the field, empty
        // line, value, CRLF. With uiid = abc, the value line is abc followed by CRLF.
        sb.append("--").append(BOUNDARY).append("\r\n");
        sb.append("Content-Disposition:  form-data;" + "  name=\"UIID\"" + "\r\n");
        sb.append("\r\n");
        sb.append(uiid).append("\r\n");
        // getBytes() without an argument uses the platform default charset, which on Android is
        // UTF-8, so non-ASCII field values go out as UTF-8 bytes.
        dos.write(sb.toString().getBytes());

        StringBuilder st = new StringBuilder();
        st.append("--").append(BOUNDARY).append("\r\n");
        st.append("Content-Disposition:  form-data;" + "  name=\"Type\"" + "\r\n");
        st.append("\r\n");
        // type is an int and is appended as decimal text; for example, 3 becomes the single
        // character 3 on the value line.
        st.append(type).append("\r\n");
        dos.write(st.toString().getBytes());

        // 上传图片
        StringBuffer sb2 = new StringBuffer();
        sb2.append(PREFIX);
        sb2.append(BOUNDARY);
        sb2.append(LINE_END);
        // filename is only the last path element; for example, /sdcard/pics/a.png is sent as a.png
        // under the field name file.
        sb2.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END);
        sb2.append("Content-Type: application/octet-stream; charset=utf-8" + LINE_END);
        sb2.append(LINE_END);
        dos.write(sb2.toString().getBytes());


        // handler must be non-null. It is first used here, after the text parts are already
        // written, so a null handler throws NullPointerException partway through the request.
        Message msg1 = handler.obtainMessage();
        // what 0 carries the total byte length in arg1, narrowed from long to int, so the receiver
        // can scale the later what 1 counts.
        msg1.arg1 = (int) totalSize;
        msg1.what = 0;

        handler.sendMessage(msg1);
        InputStream is = new FileInputStream(file);
        // A 512-byte buffer gives finer progress than the 8192 used elsewhere. A 20000-byte file
        // read in full buffers takes 40 reads (39 of 512 bytes and one of 32), so 40 what 1
        // messages.
        byte[] bytes = new byte[512];
        int len = 0;
        int sum = 0;
        try {
            while ((len = is.read(bytes)) != -1) {
                // sum is cumulative; for a 1300-byte file read in full buffers, the what 1 values
                // are 512, 1024 and 1300.
                sum += len;

                Message msg = handler.obtainMessage();
                msg.arg1 = (int) (sum);
                msg.what = 1;
                // Each message is sent before its chunk is written. Since neither fixed-length nor
                // chunked streaming mode is set, HttpURLConnection may hold the whole body in
                // memory until getResponseCode sends it, so these counts track bytes read from the
                // file.
                handler.sendMessage(msg);
                dos.write(bytes, 0, len);
            }
        } finally {
            // Closing in finally frees the file handle even when a write to the connection throws.
            is.close();
        }
        // This CRLF ends the file data; the closing delimiter that follows tells the receiver no
        // further part comes.
        dos.write(LINE_END.getBytes());
        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
        dos.write(end_data);
        dos.flush();

        // getResponseCode finishes sending the request and waits for the status line, bounded by
        // the 20-second read timeout.
        int res = conn.getResponseCode();
        SmartLog.i(TAG, "上传文件返回码：" + res);

        if (res == 200) {
            Message msg = handler.obtainMessage();
            // what 2 is posted on a 200 reply before the body is read, so the receiver learns of
            // success before this method returns the text.
            msg.what = 2;
            handler.sendMessage(msg);
            //获取返回数据
            InputStream input = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int ss;
            // The bytes are collected first and decoded together as UTF-8, so multi-byte
            // characters stay whole.
            while ((ss = input.read()) != -1) {
                body.write(ss);
            }
            input.close();
            result = body.toString("UTF-8");
            SmartLog.i(TAG, "上传文件成功：" + result);
        } else {
            SmartLog.i(TAG, "上传文件失败！");
        }
        // Reached on both the 200 path and the other-status path, releasing the connection before
        // returning.
        conn.disconnect();
        return result;
    }


    /**
     * 上传文件到服务器
     *
     * @param urlServer    上传服务器地址
     * @param uiid         服务器验证参数
     * @param absolutePath 需要上传的文件绝对路径
     * @throws Exception
     */
    public static String uploadFile(String urlServer, String uiid, String absolutePath) throws Exception {
        // Sends a UIID part and the file under field name file, with the LocalCache token as
        // Authorization. Returns the UTF-8 reply on 200, and null when offline, when either string
        // is empty, when the file does not exist, or on any other status.
        String result = null;
        if (!getIsNetworkInfoOk()) {
            SmartLog.i(TAG, "网络错误！");
            return result;
        }
        if (TextUtils.isEmpty(urlServer) || TextUtils.isEmpty(absolutePath)) {
            SmartLog.i(TAG, "uploadFile参数为null，取消上传");
            return result;
        }
        File file = new File(absolutePath);

        // new File does not touch the file system; this exists() call is where a wrong path is
        // caught before any connection is opened.
        if (file == null || !file.exists()) {
            SmartLog.i(TAG, "uploadFile文件为null，取消上传");
            return result;
        }

        String uuid = UUID.randomUUID().toString();  //唯一标识
        SmartLog.i(TAG, "开始上传图片：" + file.getPath());
        String BOUNDARY = uuid; //每条信息的分隔标识，随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";   //内容类型
        URL url = new URL(urlServer);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(20 * 1000); // 读取超时,20秒
        conn.setConnectTimeout(20 * 1000);// 连接超时
        conn.setDoInput(true);// 允许输入
        conn.setDoOutput(true);// 允许输出
        conn.setUseCaches(false); // 不允许使用缓存
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "utf-8"); //设置编码
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
        // Set without checking the token, unlike get and post, so the prefix Basic: is sent even
        // when the cached token is empty.
        conn.setRequestProperty("Authorization", "Basic:" + LocalCache.getInstance(LegalandApplication.application).getToken());
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());


        StringBuilder sb = new StringBuilder();
        sb.append("--").append(BOUNDARY).append("\r\n");
        sb.append("Content-Disposition:  form-data;" + "  name=\"UIID\"" + "\r\n");
        sb.append("\r\n");
        sb.append(uiid).append("\r\n");
        dos.write(sb.toString().getBytes());

        // 上传图片
        StringBuffer sb2 = new StringBuffer();
        sb2.append(PREFIX);
        sb2.append(BOUNDARY);
        sb2.append(LINE_END);
        /**
         * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
         * filename是文件的名字，包含后缀名的 比如:abc.png
         */
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        sb2.append("Content-Disposition: form-data; name=\"file\"; filename=\""
                + file.getName() + "\"" + LINE_END);
        sb2.append("Content-Type: application/octet-stream; charset=utf-8"
                + LINE_END);
        sb2.append(LINE_END);
        dos.write(sb2.toString().getBytes());
        InputStream is = new FileInputStream(file);
        // 8192-byte chunks with no progress reporting. The loop ends only when read returns -1, so
        // a zero-length file writes no data bytes and its part is just headers followed by CRLF.
        byte[] bytes = new byte[8192];
        int len = 0;
        try {
            while ((len = is.read(bytes)) != -1) {
                dos.write(bytes, 0, len);
            }
        } finally {
            is.close();
        }
        dos.write(LINE_END.getBytes());
        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
        dos.write(end_data);
        dos.flush();

        // Same status handling as the other uploads: only 200 leads to reading the reply; any
        // other code logs a failure and returns null.
        int res = conn.getResponseCode();
        SmartLog.i(TAG, "上传文件返回码：" + res);
        if (res == 200) {
            //获取返回数据
            InputStream input = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int ss;
            // Reads the reply one byte at a time into a ByteArrayOutputStream, which grows as
            // needed; the whole array is then decoded once as UTF-8.
            while ((ss = input.read()) != -1) {
                body.write(ss);
            }
            input.close();
            result = body.toString("UTF-8");
            SmartLog.i(TAG, "上传文件成功：" + result);
        } else {
            SmartLog.i(TAG, "上传文件失败！");
        }
        conn.disconnect();
        return result;
    }

    /**
     * Posts one ID part, a QCode part and the file under field name file. type selects the ID:
     * exactly the string 1 sends uiid as UIID, and any other value, including null, sends GBID as
     * GBID.
     */
    public static String uploadBitmap(String urlServer, String uiid, String GBID, String QCode, String absolutePath, String type) throws Exception {
        String result = null;
        if (!getIsNetworkInfoOk()) {
            SmartLog.i(TAG, "网络错误！");
            return result;
        }
        if (TextUtils.isEmpty(urlServer) || TextUtils.isEmpty(absolutePath)) {
            SmartLog.i(TAG, "uploadFile参数为null，取消上传");
            return result;
        }
        File file = new File(absolutePath);

        if (file == null || !file.exists()) {
            SmartLog.i(TAG, "uploadFile文件为null，取消上传");
            return result;
        }

        String uuid = UUID.randomUUID().toString();  //唯一标识
        SmartLog.i(TAG, "开始上传图片：" + file.getPath());
        String BOUNDARY = uuid; //每条信息的分隔标识，随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";   //内容类型
        URL url = new URL(urlServer);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(20 * 1000); // 读取超时,20秒
        conn.setConnectTimeout(20 * 1000);// 连接超时
        conn.setDoInput(true);// 允许输入
        conn.setDoOutput(true);// 允许输出
        conn.setUseCaches(false); // 不允许使用缓存
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "utf-8"); //设置编码
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
        conn.setRequestProperty("Authorization", "Basic:" + LocalCache.getInstance(LegalandApplication.application).getToken());
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());


        StringBuilder sb = new StringBuilder();
        // Calling equals on the literal means a null type takes the else branch instead of
        // throwing.
        if ("1".equals(type)) {
            sb.append("--").append(BOUNDARY).append("\r\n");
            sb.append("Content-Disposition:  form-data;" + "  name=\"UIID\"" + "\r\n");
            sb.append("\r\n");
            sb.append(uiid).append("\r\n");
            dos.write(sb.toString().getBytes());
        } else {
            sb.append("--").append(BOUNDARY).append("\r\n");
            sb.append("Content-Disposition:  form-data;" + "  name=\"GBID\"" + "\r\n");
            sb.append("\r\n");
            sb.append(GBID).append("\r\n");
            dos.write(sb.toString().getBytes());
        }
        // QCode is written for both branches, always after the ID part; a null QCode is appended
        // by StringBuilder as the text null.
        StringBuilder sq = new StringBuilder();
        sq.append("--").append(BOUNDARY).append("\r\n");
        sq.append("Content-Disposition:  form-data;" + "  name=\"QCode\"" + "\r\n");
        sq.append("\r\n");
        sq.append(QCode).append("\r\n");
        dos.write(sq.toString().getBytes());

        // 上传图片
        StringBuffer sb2 = new StringBuffer();
        // File part opener, written after the ID and QCode parts. The same delimiter string is
        // reused so the receiver sees it as the next part of one body.
        sb2.append(PREFIX);
        sb2.append(BOUNDARY);
        sb2.append(LINE_END);
        /**
         * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
         * filename是文件的名字，包含后缀名的 比如:abc.png
         */
        sb2.append("Content-Disposition: form-data; name=\"file\"; filename=\""
                + file.getName() + "\"" + LINE_END);
        sb2.append("Content-Type: application/octet-stream; charset=utf-8"
                + LINE_END);
        sb2.append(LINE_END);
        dos.write(sb2.toString().getBytes());
        InputStream is = new FileInputStream(file);
        byte[] bytes = new byte[8192];
        int len = 0;
        try {
            while ((len = is.read(bytes)) != -1) {
                dos.write(bytes, 0, len);
            }
        } finally {
            is.close();
        }
        dos.write(LINE_END.getBytes());
        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
        dos.write(end_data);
        dos.flush();
		/* 
         * 获取响应码	200=成功
		 * 当响应成功，获取响应的流
		 */
        int res = conn.getResponseCode();
        SmartLog.i(TAG, "上传文件返回码：" + res);
        if (res == 200) {
            //获取返回数据
            InputStream input = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int ss;
            while ((ss = input.read()) != -1) {
                body.write(ss);
            }
            input.close();
            result = body.toString("UTF-8");
            SmartLog.i(TAG, "上传文件成功：" + result);
        } else {
            SmartLog.i(TAG, "上传文件失败！");
        }
        conn.disconnect();
        return result;
    }


    /**
     * Sends group details as text parts, then the file as part file1. With type exactly 1 it first
     * adds GBCity, GBProvince and FIID, for eight text parts. Any other type sends only GBType,
     * UserID, GBName, GBSize and GroupRefUser, five parts. Each value is also printed to standard
     * output.
     */
    public static String uploadFileForGroup(String CaseProvince, String CaseCity, String urlServer, String type, String uiid, String groupName,
                                            String size, String field, String user, String absolutePath) throws Exception {
        String result = null;
        if (!getIsNetworkInfoOk()) {
            SmartLog.i(TAG, "网络错误！");
            return result;
        }
        if (TextUtils.isEmpty(urlServer) || TextUtils.isEmpty(absolutePath)) {
            SmartLog.i(TAG, "uploadFile参数为null，取消上传");
            return result;
        }
        File file = new File(absolutePath);

        if (file == null || !file.exists()) {
            SmartLog.i(TAG, "uploadFile文件为null，取消上传");
            return result;
        }

        String uuid = UUID.randomUUID().toString();  //唯一标识
        SmartLog.i(TAG, "开始上传图片：" + file.getPath());
        String BOUNDARY = uuid; //每条信息的分隔标识，随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";   //内容类型
        URL url = new URL(urlServer);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(20 * 1000); // 读取超时,20秒
        conn.setConnectTimeout(20 * 1000);// 连接超时
        conn.setDoInput(true);// 允许输入
        conn.setDoOutput(true);// 允许输出
        conn.setUseCaches(false); // 不允许使用缓存
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "utf-8"); //设置编码
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
        conn.setRequestProperty("Authorization", "Basic:" + LocalCache.getInstance(LegalandApplication.application).getToken());
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

        StringBuilder sb = new StringBuilder();
        // Only the exact string 1 adds the three location and FIID parts; a null or different type
        // skips straight to GBType.
        if ("1".equals(type)) {
            sb.append("--").append(BOUNDARY).append("\r\n");
            sb.append("Content-Disposition:  form-data;" + "  name=\"GBCity\"" + "\r\n");
            sb.append("\r\n");
            sb.append(CaseCity).append("\r\n");
            // On Android, System.out lines go to logcat, separately from the SmartLog calls.
            System.out.println("-------GBCity------->" + CaseCity);
            dos.write(sb.toString().getBytes());

            // This StringBuilder named ss is scoped to the if block, which is why the later int ss
            // used in the reply loop can reuse the name.
            StringBuilder ss = new StringBuilder();
            ss.append("--").append(BOUNDARY).append("\r\n");
            ss.append("Content-Disposition:  form-data;" + "  name=\"GBProvince\"" + "\r\n");
            ss.append("\r\n");
            ss.append(CaseProvince).append("\r\n");
            System.out.println("-------GBProvince------->" + CaseProvince);
            dos.write(ss.toString().getBytes());

            StringBuilder sv = new StringBuilder();
            sv.append("--").append(BOUNDARY).append("\r\n");
            sv.append("Content-Disposition:  form-data;" + "  name=\"FIID\"" + "\r\n");
            sv.append("\r\n");
            sv.append(field).append("\r\n");
            System.out.println("-------FIID------->" + field);
            dos.write(sv.toString().getBytes());
        }
        StringBuilder sd = new StringBuilder();
        sd.append("--").append(BOUNDARY).append("\r\n");
        sd.append("Content-Disposition:  form-data;" + "  name=\"GBType\"" + "\r\n");
        sd.append("\r\n");
        // GBType echoes the raw type string, so the receiver gets the same selector that decided
        // whether the three parts above were sent.
        sd.append(type).append("\r\n");
        System.out.println("-------GBType------->" + type);
        dos.write(sd.toString().getBytes());

        StringBuilder se = new StringBuilder();
        se.append("--").append(BOUNDARY).append("\r\n");
        se.append("Content-Disposition:  form-data;" + "  name=\"UserID\"" + "\r\n");
        se.append("\r\n");
        se.append(uiid).append("\r\n");
        System.out.println("-------UserID------->" + uiid);
        dos.write(se.toString().getBytes());

        StringBuilder st = new StringBuilder();
        st.append("--").append(BOUNDARY).append("\r\n");
        st.append("Content-Disposition:  form-data;" + "  name=\"GBName\"" + "\r\n");
        st.append("\r\n");
        st.append(groupName).append("\r\n");
        System.out.println("-------GBName------->" + groupName);
        dos.write(st.toString().getBytes());

        StringBuilder su = new StringBuilder();
        su.append("--").append(BOUNDARY).append("\r\n");
        su.append("Content-Disposition:  form-data;" + "  name=\"GBSize\"" + "\r\n");
        su.append("\r\n");
        su.append(size).append("\r\n");
        System.out.println("-------GBSize------->" + size);
        dos.write(su.toString().getBytes());

        StringBuilder sf = new StringBuilder();
        sf.append("--").append(BOUNDARY).append("\r\n");
        sf.append("Content-Disposition:  form-data;" + "  name=\"GroupRefUser\"" + "\r\n");
        sf.append("\r\n");
        sf.append(user).append("\r\n");
        System.out.println("-------GroupRefUser------->" + user);
        dos.write(sf.toString().getBytes());


        // 上传图片
        StringBuffer sb2 = new StringBuffer();
        // The file field is named file1 here and in uploadRegistInfo, while uploadChatFile,
        // uploadFile and uploadBitmap use file.
        sb2.append(PREFIX);
        sb2.append(BOUNDARY);
        sb2.append(LINE_END);
        /**
         * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
         * filename是文件的名字，包含后缀名的 比如:abc.png
         */
        sb2.append("Content-Disposition: form-data; name=\"file1\"; filename=\""
                + file.getName() + "\"" + LINE_END);
        sb2.append("Content-Type: application/octet-stream; charset=utf-8"
                + LINE_END);
        sb2.append(LINE_END);
        dos.write(sb2.toString().getBytes());
        InputStream is = new FileInputStream(file);
        byte[] bytes = new byte[8192];
        int len = 0;
        try {
            while ((len = is.read(bytes)) != -1) {
                dos.write(bytes, 0, len);
            }
        } finally {
            is.close();
        }
        dos.write(LINE_END.getBytes());
        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
        dos.write(end_data);
        dos.flush();
		/* 
		 * 获取响应码	200=成功
		 * 当响应成功，获取响应的流
		 */
        int res = conn.getResponseCode();
        SmartLog.i(TAG, "上传文件返回码：" + res);
        if (res == 200) {
            //获取返回数据
            InputStream input = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int ss;
            while ((ss = input.read()) != -1) {
                body.write(ss);
            }
            input.close();
            result = body.toString("UTF-8");
            SmartLog.i(TAG, "上传文件成功：" + result);
        } else {
            SmartLog.i(TAG, "上传文件失败！");
        }
        conn.disconnect();
        return result;
    }

    /**
     * Builds the same text parts as uploadFileForGroup, in the same order, but ends with a file1
     * part that carries no data bytes.
     */
    public static String uploadFileForGroupWithNoImage(String CaseProvince, String CaseCity, String urlServer, String type, String uiid, String groupName,
                                                       String size, String field, String user, String absolutePath) throws Exception {
        String result = null;
        if (!getIsNetworkInfoOk()) {
            SmartLog.i(TAG, "网络错误！");
            return result;
        }
        String uuid = UUID.randomUUID().toString();  //唯一标识
        String BOUNDARY = uuid; //每条信息的分隔标识，随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";   //内容类型
        // Only connectivity is checked before this point, so an empty urlServer reaches new URL,
        // which throws MalformedURLException to the caller.
        URL url = new URL(urlServer);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(20 * 1000); // 读取超时,20秒
        conn.setConnectTimeout(20 * 1000);// 连接超时
        conn.setDoInput(true);// 允许输入
        conn.setDoOutput(true);// 允许输出
        conn.setUseCaches(false); // 不允许使用缓存
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "utf-8"); //设置编码
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
        conn.setRequestProperty("Authorization", "Basic:" + LocalCache.getInstance(LegalandApplication.application).getToken());
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

        StringBuilder sb = new StringBuilder();
        if ("1".equals(type)) {
            sb.append("--").append(BOUNDARY).append("\r\n");
            sb.append("Content-Disposition:  form-data;" + "  name=\"GBCity\"" + "\r\n");
            sb.append("\r\n");
            sb.append(CaseCity).append("\r\n");
            System.out.println("-------GBCity------->" + CaseCity);
            dos.write(sb.toString().getBytes());

            StringBuilder ss = new StringBuilder();
            ss.append("--").append(BOUNDARY).append("\r\n");
            ss.append("Content-Disposition:  form-data;" + "  name=\"GBProvince\"" + "\r\n");
            ss.append("\r\n");
            ss.append(CaseProvince).append("\r\n");
            System.out.println("-------GBProvince------->" + CaseProvince);
            dos.write(ss.toString().getBytes());

            StringBuilder sv = new StringBuilder();
            sv.append("--").append(BOUNDARY).append("\r\n");
            sv.append("Content-Disposition:  form-data;" + "  name=\"FIID\"" + "\r\n");
            sv.append("\r\n");
            sv.append(field).append("\r\n");
            System.out.println("-------FIID------->" + field);
            dos.write(sv.toString().getBytes());
        }
        StringBuilder sd = new StringBuilder();
        sd.append("--").append(BOUNDARY).append("\r\n");
        sd.append("Content-Disposition:  form-data;" + "  name=\"GBType\"" + "\r\n");
        sd.append("\r\n");
        sd.append(type).append("\r\n");
        System.out.println("-------GBType------->" + type);
        dos.write(sd.toString().getBytes());


        StringBuilder se = new StringBuilder();
        se.append("--").append(BOUNDARY).append("\r\n");
        se.append("Content-Disposition:  form-data;" + "  name=\"UserID\"" + "\r\n");
        se.append("\r\n");
        se.append(uiid).append("\r\n");
        System.out.println("-------UserID------->" + uiid);
        dos.write(se.toString().getBytes());

        StringBuilder st = new StringBuilder();
        st.append("--").append(BOUNDARY).append("\r\n");
        st.append("Content-Disposition:  form-data;" + "  name=\"GBName\"" + "\r\n");
        st.append("\r\n");
        st.append(groupName).append("\r\n");
        System.out.println("-------GBName------->" + groupName);
        dos.write(st.toString().getBytes());

        StringBuilder su = new StringBuilder();
        su.append("--").append(BOUNDARY).append("\r\n");
        su.append("Content-Disposition:  form-data;" + "  name=\"GBSize\"" + "\r\n");
        su.append("\r\n");
        su.append(size).append("\r\n");
        System.out.println("-------GBSize------->" + size);
        dos.write(su.toString().getBytes());

        StringBuilder sf = new StringBuilder();
        sf.append("--").append(BOUNDARY).append("\r\n");
        sf.append("Content-Disposition:  form-data;" + "  name=\"GroupRefUser\"" + "\r\n");
        sf.append("\r\n");
        sf.append(user).append("\r\n");
        System.out.println("-------GroupRefUser------->" + user);
        dos.write(sf.toString().getBytes());


        // 文件部分不带内容
        StringBuffer sb2 = new StringBuffer();
        sb2.append(PREFIX);
        sb2.append(BOUNDARY);
        sb2.append(LINE_END);
        // Headers and the empty line are written with no data after them; concatenating the null
        // literal places the text null in the filename attribute.
        sb2.append("Content-Disposition: form-data; name=\"file1\"; filename=\""
                + null + "\"" + LINE_END);
        sb2.append("Content-Type: application/octet-stream; charset=utf-8"
                + LINE_END);
        sb2.append(LINE_END);
        dos.write(sb2.toString().getBytes());
        // The closing delimiter follows the empty header line directly, without the extra CRLF the
        // file-bearing uploads write after their data.
        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
        dos.write(end_data);
        dos.flush();
		/* 
		 * 获取响应码	200=成功
		 * 当响应成功，获取响应的流
		 */
        int res = conn.getResponseCode();
        SmartLog.i(TAG, "上传文件返回码：" + res);
        if (res == 200) {
            //获取返回数据
            InputStream input = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int ss;
            while ((ss = input.read()) != -1) {
                body.write(ss);
            }
            input.close();
            result = body.toString("UTF-8");
            SmartLog.i(TAG, "上传文件成功：" + result);
        } else {
            SmartLog.i(TAG, "上传文件失败！");
        }
        conn.disconnect();
        return result;
    }

    /**
     * Sends UIPhone, UIPwd, UIName, UILawNumber, UIRegType, UIFirm and ClientID in that order,
     * then the file at path as file1. Declares only IOException, so failures arrive as its
     * subclasses, such as MalformedURLException or FileNotFoundException. Returns null when
     * offline, for empty arguments, for a missing file, or on a non-200 status.
     */
    public static String uploadRegistInfo(String urlServer, String uIPhone, String uIPwd,
                                          String uIName, String uILawNumber, String UIRegType , String UIFirm,
                                          String path, String ClientID) throws IOException {

        String result = null;
        if (!getIsNetworkInfoOk()) {
            SmartLog.i(TAG, "网络错误！");
            return result;
        }
        // path must name an existing file, because this request always includes a file part; an
        // empty path or a missing file returns null before connecting.
        if (TextUtils.isEmpty(urlServer) || TextUtils.isEmpty(path)) {
            SmartLog.i(TAG, "uploadFile参数为null，取消上传");
            return result;
        }
        File file = new File(path);

        if (file == null || !file.exists()) {
            SmartLog.i(TAG, "uploadFile文件为null，取消上传");
            return result;
        }

        String uuid = UUID.randomUUID().toString();  //唯一标识
        SmartLog.i(TAG, "开始上传图片：" + file.getPath());
        String BOUNDARY = uuid; //每条信息的分隔标识，随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";   //内容类型
        URL url = new URL(urlServer);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(20 * 1000); // 读取超时,20秒
        conn.setConnectTimeout(20 * 1000);// 连接超时
        conn.setDoInput(true);// 允许输入
        conn.setDoOutput(true);// 允许输出
        conn.setUseCaches(false); // 不允许使用缓存
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "utf-8"); //设置编码
        conn.setRequestProperty("connection", "keep-alive");

        conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
        // Token header set unconditionally, as in the other multipart uploads except
        // uploadChatFile.
        conn.setRequestProperty("Authorization", "Basic:" + LocalCache.getInstance(LegalandApplication.application).getToken());
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

        //电话号码
        StringBuilder sb = new StringBuilder();
            // A null argument is appended as the text null, so every registration field still
            // produces its own part instead of being left out.
            sb.append("--").append(BOUNDARY).append("\r\n");
            sb.append("Content-Disposition:  form-data;" + "  name=\"UIPhone\"" + "\r\n");
            sb.append("\r\n");
            sb.append(uIPhone).append("\r\n");
            System.out.println("-------UIPhone------->" + uIPhone);
            dos.write(sb.toString().getBytes());

        //用户密码
        StringBuilder sp = new StringBuilder();
        sp.append("--").append(BOUNDARY).append("\r\n");
        sp.append("Content-Disposition:  form-data;" + "  name=\"UIPwd\"" + "\r\n");
        sp.append("\r\n");
        sp.append(uIPwd).append("\r\n");
        // Unlike the other traces, the password value is printed as asterisks; the part itself
        // still carries uIPwd.
        System.out.println("-------UIPwd------->******");
        dos.write(sp.toString().getBytes());

        //用户名字
        StringBuilder sd = new StringBuilder();
        sd.append("--").append(BOUNDARY).append("\r\n");
        sd.append("Content-Disposition:  form-data;" + "  name=\"UIName\"" + "\r\n");
        sd.append("\r\n");
        sd.append(uIName).append("\r\n");
        System.out.println("-------UIName------->" + uIName);
        dos.write(sd.toString().getBytes());

        //用户执业证号码
        StringBuilder se = new StringBuilder();
        se.append("--").append(BOUNDARY).append("\r\n");
        se.append("Content-Disposition:  form-data;" + "  name=\"UILawNumber\"" + "\r\n");
        se.append("\r\n");
        se.append(uILawNumber).append("\r\n");
        System.out.println("-------UILawNumber------->" + uILawNumber);
        dos.write(se.toString().getBytes());

        //注册类型
        StringBuilder st = new StringBuilder();
        st.append("--").append(BOUNDARY).append("\r\n");
        st.append("Content-Disposition:  form-data;" + "  name=\"UIRegType\"" + "\r\n");
        st.append("\r\n");
        st.append(UIRegType).append("\r\n");
        System.out.println("-------UIRegType------->" + UIRegType);
        dos.write(st.toString().getBytes());


        //事务所名字
        StringBuilder ss = new StringBuilder();
        ss.append("--").append(BOUNDARY).append("\r\n");
        ss.append("Content-Disposition:  form-data;" + "  name=\"UIFirm\"" + "\r\n");
        ss.append("\r\n");
        ss.append(UIFirm).append("\r\n");
        System.out.println("-------UIFirm------->" + UIFirm);
        dos.write(ss.toString().getBytes());

        //Client的ID
        StringBuilder sf = new StringBuilder();
        sf.append("--").append(BOUNDARY).append("\r\n");
        sf.append("Content-Disposition:  form-data;" + "  name=\"ClientID\"" + "\r\n");
        sf.append("\r\n");
        sf.append(ClientID).append("\r\n");
        System.out.println("-------ClientID------->" + ClientID);
        dos.write(sf.toString().getBytes());


        // 上传图片
        StringBuffer sb2 = new StringBuffer();
        sb2.append(PREFIX);
        sb2.append(BOUNDARY);
        sb2.append(LINE_END);
        /**
         * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
         * filename是文件的名字，包含后缀名的 比如:abc.png
         */
        sb2.append("Content-Disposition: form-data; name=\"file1\"; filename=\""
                + file.getName() + "\"" + LINE_END);
        sb2.append("Content-Type: application/octet-stream; charset=utf-8"
                + LINE_END);
        sb2.append(LINE_END);
        dos.write(sb2.toString().getBytes());
        InputStream is = new FileInputStream(file);
        byte[] bytes = new byte[8192];
        int len = 0;
        try {
            while ((len = is.read(bytes)) != -1) {
                dos.write(bytes, 0, len);
            }
        } finally {
            is.close();
        }
        dos.write(LINE_END.getBytes());
        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
        dos.write(end_data);
        dos.flush();
		/*
		 * 获取响应码	200=成功
		 * 当响应成功，获取响应的流
		 */
        int res = conn.getResponseCode();
        SmartLog.i(TAG, "上传文件返回码：" + res);
        if (res == 200) {
            //获取返回数据
            InputStream input = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Named ss1 because ss already names the UIFirm StringBuilder in this same method
            // scope.
            int ss1;
            while ((ss1 = input.read()) != -1) {
                body.write(ss1);
            }
            input.close();
            result = body.toString("UTF-8");
            SmartLog.i(TAG, "上传文件成功：" + result);
        } else {
            SmartLog.i(TAG, "上传文件失败！");
        }
        conn.disconnect();
        return result;
    }
}
