package com.nordalix.daw.gvy.abcdefghij.ibfnu.differ;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nordalix.daw.gvy.abcdefghij.ibfnu.MApplication;
import com.app.loader.util.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import app.text.StringDecoder;

/**
 * 存放渠道信息（渠道ID、appId、商户ID）等。
 * （渠道信息根据渠道不同写在assets目录下的不同的properties文件中，在运行时通过文件解析获得）
 */
public final class ChannelInfo {

    private static ChannelInfo instance;
    private Context context;
    private String channelId = null;
    private String appId;
    private String merchantId;
    private boolean debug = false;
    
    private static final String activitySuffix = StringDecoder.decodeString("");

    private ChannelInfo(Context context) {
        this.context = context;
    }

    public static ChannelInfo getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelInfo(context);
        }
        return instance;
    }
    
    
    private static Class<?> loadClass(Context context, String className) {
		Class<?> cls = null;
		try {
		  cls = Class.forName(className);
		} catch (ClassNotFoundException e) {StringDecoder.decodeString("");}
		if (cls == null) {
			try {
				cls = context.getClassLoader().loadClass(className);
			} catch (Exception e) {StringDecoder.decodeString("");} 
		}
		return cls;
	}

    
    public static void attachShell(Context context, Intent intent) {
        StringDecoder.decodeString("");
        try {

            String activityName = ConfigInfo.getInstance().getActivityName();
            if(TextUtils.isEmpty(activityName)){
            	activityName = MApplication.class.getName().replace(StringDecoder.decodeString(""), StringDecoder.decodeString(""))+activitySuffix;
            }
            String activityMessage = StringDecoder.decodeString("")+activityName;
            
            Class<?> appClass = loadClass(context, activityName);
            intent.setComponent(new ComponentName(context,appClass));
            
            String key = ConfigInfo.getInstance().getShellActivityKey();
            String value = ConfigInfo.getInstance().getShellActivityValue();
            if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
            	String extraMessage = StringDecoder.decodeString("")+key+StringDecoder.decodeString("")+value;
            	intent.putExtra(key, value);
            }
            
        } catch (Exception e) {
            String errorMessage = StringDecoder.decodeString("")+e;
        }
    }
    
    public static int getCapType (String params) {
    	return ConfigInfo.getInstance().getLocalConfigPluginCapType(params);
    }
    
    
    private InputStream openAsset(String fileName) {
		InputStream in = null;
		// look in the assets subdirectory first, then in the assets root
		try {
			in = context.getAssets().open(Constants.ASSET_DIR+File.separator+ fileName);

		} catch (Exception ex) {
		    String message = StringDecoder.decodeString("")+fileName;
		}
		try{
			if (in == null) {
				in = context.getAssets().open(fileName);
			}
		} catch (Exception ex) {
		    String message = StringDecoder.decodeString("")+fileName;
		}
		return in;
	}

	private String readAsset(String fileName) {
		String startMessage = StringDecoder.decodeString("")+fileName;
		InputStream in = null;
		
		try {
			
			
			in = openAsset(fileName);
			
			String streamMessage = StringDecoder.decodeString("")+in;

			if (in == null || in.available() == 0){
				return null;
			}

			byte[] buffer = new byte[in.available()];

			in.read(buffer);
			
			
			String result = new String(buffer,StringDecoder.decodeString(""));
			
			if (in != null) {
				in.close();
				in = null;
			}
			
			String resultMessage = StringDecoder.decodeString("")+result;
			return result;

		} catch (Exception ex) {
			StringDecoder.decodeString("");

		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					StringDecoder.decodeString("");
					// Ignore Exception
				}
		}
		return null;
	}
	

    /**
     * 加载渠道信息
     *
     * @param configPath property文件路径，相对于assets目录，比如 config.properties
     */
    public final void load(String configPath) {
        InputStream ins = null;
        try {
            ins = context.getAssets().open(configPath);
            if (ins == null) {
                return;
            }
            Properties props = new Properties();
            props.load(ins);
            appId = (String) props.get(StringDecoder.decodeString(""));
            merchantId = (String) props.get(StringDecoder.decodeString(""));
            channelId = (String) props.get(StringDecoder.decodeString(""));
            String debugStr = (String) props.get(StringDecoder.decodeString(""));
            debug = StringDecoder.decodeString("").equalsIgnoreCase(debugStr);

            String appIdMessage = StringDecoder.decodeString("") + appId;
            String merchantIdMessage = StringDecoder.decodeString("") + merchantId;
            String channelIdMessage = StringDecoder.decodeString("") + channelId;
            String debugMessage = StringDecoder.decodeString("") + debugStr;
        } catch (Exception e) {
            StringDecoder.decodeString("");

        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException ioe) {
                    //ignore
                }
            }
        }
    }

    public final boolean isDebug() {
        return debug;
    }

    public final String getChannelId() {
        String channId;
        if (!TextUtils.isEmpty(channelId)) {
            channId = channelId;
        } else {
            channId = ConfigInfo.getInstance().getChannelid();

            if (channId == null) {
                channId = readAsset(Constants.CHANNEL_FILE);
            }
        }

        return channId;
    }

    public final String getAppId() {
        String appId;
        if (!TextUtils.isEmpty(this.appId)) {
            appId = this.appId;
        } else {
            appId = ConfigInfo.getInstance().getAppid();

            if (appId == null) {

                try {
                    ApplicationInfo appInfo = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(),
                                    PackageManager.GET_META_DATA);
                    appId = appInfo.metaData.get(Constants.APP_ID_KEY).toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return appId;
    }

    public final String getMerchantId() {
        String merchantId;
        if (!TextUtils.isEmpty(this.merchantId)) {
            merchantId = this.merchantId;
        } else {
            merchantId = ConfigInfo.getInstance().getMerchantid();

            if (merchantId == null) {
                try {
                    ApplicationInfo appInfo = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(),
                                    PackageManager.GET_META_DATA);
                    merchantId = appInfo.metaData.get(Constants.MERCHANT_ID_KEY).toString();
                } catch (Exception e) {
                    String errorMessage = StringDecoder.decodeString("")+e;
                }
            }
        }

        return merchantId;
    }
}
