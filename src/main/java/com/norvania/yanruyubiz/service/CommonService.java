/*
 * Base class for blocking HTTP calls against one fixed server base address. GET requests are built
 * by appending name=value& pairs to the resource, prefixing the base, and cutting the final
 * character. POST requests send a UTF-8 form entity. Both read the whole body as UTF-8 with line
 * breaks removed, and they throw an Exception carrying the status code for any status other than
 * 200. Each call blocks until the response is read.
 */
package com.norvania.yanruyubiz.service;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class CommonService {
    /**
     * Adds "?", the query and a trailing "&", which the three-argument method trims. For example,
     * ("a.do", "x=1") becomes "a.do?x=1&" and ends as the base plus "a.do?x=1".
     */
    protected String runHttpService(String resource,String sub) throws Exception{
        return runHttpService(resource+"?"+sub+"&",null,null);
    }

    protected String runHttpService(String resource) throws Exception{
        return runHttpService(resource,null,null);
    }

    /**
     * paramers and data are parallel arrays, and data must be at least as long as paramers. Values
     * are appended as given; encoder can escape them first.
     */
    protected String runHttpService(String resource, String[] paramers, String[] data) throws Exception {
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        String reval = "";
        try {
            if (paramers != null && paramers.length > 0) {
                for (int i = 0; i < paramers.length; i++) {
                    resource += paramers[i] + "=" + data[i] + "&";
                }
            }
            resource = "http://www.shop-api.example:8999/web/" + resource;
            // Drops the last character, which is the trailing "&" after the pairs. For example,
            // "getVersion.do?" with type=V becomes "getVersion.do?type=V". With no pairs, a
            // resource ending in "?" loses that "?" instead.
            resource = resource.substring(0, resource.length() - 1);

            // 创建HttpClient对象
            HttpClient httpclient = new DefaultHttpClient();
            HttpUriRequest request = new HttpGet(resource);
            // The socket timeout is set in milliseconds, so 200000 allows about 200 seconds of
            // silence while reading.
            httpclient.getParams().setParameter("http.socket.timeout", 200000);

            // 发送请求
            HttpResponse httpResponse = httpclient.execute(request);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {

                // 获取返回数据，并转成String
                streamReader = new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8");
                reader = new BufferedReader(streamReader);
                StringBuilder sb = new StringBuilder();
                String line = reader.readLine();
                // Lines are joined without separators, so any newlines in the body are lost.
                while (line != null) {
                    sb.append(line);
                    line = reader.readLine();
                }
                reval = sb.toString();
            } else {
                throw new Exception("Http访问错误代码:" + httpResponse.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            // The exception is rethrown unchanged, and the finally block still closes both
            // readers.
            throw e;
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (streamReader != null) {
                streamReader.close();
            }
        }
        return reval;
    }

    /**
     * Posts param as a UTF-8 form body to the base plus resource. No timeout is set here, so the
     * client defaults apply.
     */
    protected String runHttpPostService(String resource,List<NameValuePair> param) throws Exception{

        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        String reval = "";
        try {
             resource = "http://www.shop-api.example:8999/web/" + resource;
            // 创建HttpPost请求
            HttpPost post = new HttpPost(resource);

            // 添加表单参数
            post.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));

            // 发送request
            DefaultHttpClient client = new DefaultHttpClient();
            HttpResponse httpResponse = client.execute(post);

            if (httpResponse.getStatusLine().getStatusCode() == 200) {

                // 获取返回数据，并转成String
                streamReader = new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8");
                reader = new BufferedReader(streamReader);
                StringBuilder sb = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    sb.append(line);
                    line = reader.readLine();
                }
                reval = sb.toString();
            } else {
                throw new Exception("Http访问错误代码:" + httpResponse.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (streamReader != null) {
                streamReader.close();
            }
        }
        return reval;
    }

    /**
     * UTF-8 URL encoding helper, usable on query values before they are appended.
     */
    protected String encoder(String params) throws UnsupportedEncodingException {
        return URLEncoder.encode(params, "UTF-8");
    }

    protected String decoder(String params) throws UnsupportedEncodingException {
        return URLDecoder.decode(params, "UTF-8");
    }
}
