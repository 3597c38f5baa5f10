/*
 * Asks the server for the latest version record of type "SHANGJIABAN" and maps the reply onto a
 * Version. When the code is "200", versionNo and path are filled and data is set to null.
 * Otherwise the server's error text goes into data and path is set to null. Network and JSON
 * failures propagate to the caller.
 */
package com.norvania.yanruyubiz.service;

import com.norvania.yanruyubiz.entiy.Version;

import org.json.JSONObject;

public class VersionService extends CommonService{

    public Version getVersion() throws Exception {
        String[] paramets = {"type"};
        String [] values = {"SHANGJIABAN" };
        Version version= new Version();
        // The resource ends in "?", so the pair is appended as "type=SHANGJIABAN&" and the "&" is
        // trimmed.
        String result = runHttpService("getVersion.do?", paramets, values);
        JSONObject jsonObject = new JSONObject(result);
        // data is parsed before code is checked so both branches can read from objdata, which
        // means a missing or non-object data throws whatever the code is.
        String data=jsonObject.getString("data");
        JSONObject   objdata=new JSONObject(data);
        String code = jsonObject.getString("code");
        if ("200".equals(code)){
            String versionNo=objdata.getString("versionNo");
            String path=objdata.getString("path");
            version.setVersionNo(versionNo);
            version.setPath(path);
            version.setData(null);
        }else {
            String error=objdata.getString("error");
            version.setData(error);
            version.setPath(null);
        }
        return version;
    }
    public String getDownUrl() throws Exception {
        String[] paramets = {};
        String [] values = {};
        Version version= new Version();
        String result = runHttpService("downloadApp_inner.do?", paramets, values);
        JSONObject jsonObject = new JSONObject(result);
        String data=jsonObject.getString("data");
        JSONObject   objdata=new JSONObject(data);
        String code = jsonObject.getString("code");
        if ("200".equals(code)){
            String versionNo=objdata.getString("versionNo");
            version.setVersionNo(versionNo);
            version.setData(null);
        }else {
            String error=objdata.getString("error");
            version.setData(error);
        }
        return null;
    }
}
