/*
 * Parses the raw XML resource R.raw.server with JDOM and registers its contents in
 * ServerUrlMapping. load builds the whole document first, closing the stream even if parsing
 * fails, and then walks the root's direct children. A host element sets the host from its text, an
 * api element registers one server entry from its attributes and child elements, and any other
 * name is skipped. A non-empty host argument is applied after the walk, so it replaces any host
 * read from the file.
 */
package com.selnenix.core.IO;

import android.content.Context;
import android.text.TextUtils;

import com.selnenix.core.API.base.ServerUrlMapping;

import guo.feng.honestwalker.com.apicore.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * This class will load server info from resources.
 */
public class ServerConfigLoader {
    private static final String TAG = "SERVER";
    private static final String HOST = "host";
    private static final String API = "api";

    /**
     * If the XML is malformed, the parse throws before the walk begins, so this call registers
     * nothing.
     */
    public static void load(Context ctx, String host) throws FileNotFoundException, JDOMException, IOException {
        InputStream in = ctx.getResources().openRawResource(R.raw.server);

        // 加载文件
        SAXBuilder sb = new SAXBuilder();
        Document doc;
        try {
            doc = sb.build(in);
        } finally {
            in.close();
        }

        // 读取子节点
        Element root = doc.getRootElement();


        @SuppressWarnings("unchecked")
        List<Element> list = root.getChildren();
        for (int i = 0; i < list.size(); i++) {
            Element item = list.get(i);
            readChildren(item);
        }
        // Null or an empty string keeps the host from the file; for example, with host "" the host
        // element's text stays in effect.
        if (!TextUtils.isEmpty(host)) {
            ServerUrlMapping.setHost(host);
        }
    }

    private static void readChildren(Element item) {
        if (HOST.equals(item.getName())) {
            readHostNode(item);
        } else if (API.equals(item.getName())) {
            readServerNode(item);
        }
    }

    private static void readHostNode(Element item) {
        String host = item.getValue();
        ServerUrlMapping.setHost(host);
    }

    private static void readServerNode(Element item) {
        // 读节点属性
        String id = item.getAttributeValue("id");
        String method = item.getAttributeValue("method");
        String format = item.getAttributeValue("format");
        // A missing attribute gives null, and parseBoolean maps null, like any text other than
        // true in any letter case, to false.
        String manualProcessErrorStr = item.getAttributeValue("manual_process_error");
        boolean manualProcessError = false;
        try {
            manualProcessError = Boolean.parseBoolean(manualProcessErrorStr);
        } catch (Exception ignored) {
        }

        // Each of these child values is null when its element is absent, and that null is passed
        // on to addServer.
        String uri = readSingleNodeValue(item, "URI");
        String header = readSingleNodeValue(item, "header");
        String cover_host = readSingleNodeValue(item, "cover_host");
        ServerUrlMapping.addServer(id, method, format, manualProcessError, uri, header, cover_host);
    }

    /**
     * Returns the text of the first child named nodeName, or null when item is null or has no such
     * child; any later children with the same name are ignored.
     */
    private static String readSingleNodeValue(Element item, String nodeName) {
        return item == null || null == item.getChildren(nodeName)
                || item.getChildren(nodeName).size() <= 0 ? null
                : ((Element) item.getChildren(nodeName).get(0)).getValue();
    }
}
