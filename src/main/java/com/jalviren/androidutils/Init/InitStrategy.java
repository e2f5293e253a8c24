/*
 * Reads an XML raw resource with JDOM. For each action child of the root, in document order, it
 * creates the named class through its no-arg constructor and calls init with the stored Context,
 * logging each step's time in milliseconds. A parse or creation failure stops the sequence with
 * IllegalStateException. Exceptions thrown by init propagate unchanged, so later actions do not
 * run.
 */
package com.jalviren.androidutils.Init;

import android.content.Context;

import com.jalviren.androidutils.IO.LogCat;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import java.io.IOException;
import java.io.InputStream;

/**
 * InitStrategy: 按 raw 资源中的配置依次执行初始化步骤 <br>
 * 配置格式：
 * <pre>
 * &lt;init-strategy&gt;
 *     &lt;action class="完整类名"/&gt;
 *     ...
 * &lt;/init-strategy&gt;
 * </pre>
 * 每个类须实现 InitAction 并有无参构造；配置无法读取或步骤无法创建时抛 IllegalStateException。
 */
public class InitStrategy {

    private final Context context;

    public InitStrategy(Context context) {
        this.context = context;
    }

    public void execute(int rawResId) {
        // In JDOM 1, getChildren returns a raw List, hence the Object loop variable and the cast.
        // Only direct children named action are used.
        for (Object child : load(rawResId).getRootElement().getChildren("action")) {
            String className = ((Element) child).getAttributeValue("class");
            InitAction action;
            try {
                // ClassCastException is caught here for a class that exists but does not implement
                // InitAction.
                action = (InitAction) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("无法创建初始化步骤: " + className, e);
            }
            // The timing covers init only, not construction.
            long start = System.currentTimeMillis();
            action.init(context);
            LogCat.d("InitStrategy", className + " 耗时：" + (System.currentTimeMillis() - start));
        }
    }

    private Document load(int rawResId) {
        InputStream in = context.getResources().openRawResource(rawResId);
        try {
            return new SAXBuilder().build(in);
        } catch (JDOMException | IOException e) {
            throw new IllegalStateException("初始化策略读取失败", e);
        } finally {
            // The stream is closed on both success and failure.
            try {
                in.close();
            } catch (IOException e) {
                // 已读完，忽略
            }
        }
    }

}
