/*
 * Reads the kancart_config raw XML resource and copies the trimmed text of its sdcartCacheName
 * element into the shared ContextProperties instance.
 */
package com.jalviren.android.context;

import android.content.Context;

import com.garmero.android.R;

import java.io.IOException;
import java.io.InputStream;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * This class will load the app config from resources into ContextProperties.
 */
public class ConfigLoader {

    public static void load(Context ctx) throws JDOMException, IOException {
        InputStream in = ctx.getResources().openRawResource(R.raw.kancart_config);
        try {
            // 加载文件
            Element root = new SAXBuilder().build(in).getRootElement();
            // getChildTextTrim returns null when the element is missing, so the field becomes
            // null.
            ContextProperties.getConfig().sdcartCacheName = root.getChildTextTrim("sdcartCacheName");
        } finally {
            // The stream is closed even when parsing throws; the exception still reaches the
            // caller.
            in.close();
        }
    }
}
