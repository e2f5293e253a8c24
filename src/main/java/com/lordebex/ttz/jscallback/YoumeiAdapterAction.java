/*
 * Routes JavaScript action calls to methods of a YoumeUtil instance through reflection. doAction
 * logs the JSON parameters. For "getInitStatus", once setInitOK has recorded an init event, it
 * replays that event into the page as window.onYouMeEvent. In all other cases it calls
 * startYoumiAPI, which finds a public method by the action name and reads its parameter names from
 * the method's ParamMatching annotation. It then picks each value out of the JSON by name,
 * converts it to the declared type and invokes the method. The INIT_ fields are static, so every
 * instance shares the last event written by setInitOK.
 */
package com.lordebex.ttz.jscallback;

import android.app.Activity;

import com.google.gson.Gson;
import com.jalviren.android.commons.jscallback.actionclass.JSCallbackAction;
import com.jalviren.android.commons.jscallback.bean.JSActionParamBean;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.exception.ExceptionUtil;
import com.lordebex.ttz.act.utils.MyWebview;
import com.lordebex.ttz.testyoumi.ParamMatching;
import com.lordebex.ttz.testyoumi.YoumeLog;
import com.lordebex.ttz.testyoumi.YoumeUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class YoumeiAdapterAction extends JSCallbackAction {

	/**
	 * A value of -1 means no init event has been recorded yet, so "getInitStatus" goes through the
	 * reflective path until setInitOK is called.
	 */
	private static int INIT_EVENTTYPE = -1;
	private static int INIT_ERRORCODE = -1;
	/**
	 * These hold text that is already quoted, so it can be pasted directly into the JavaScript
	 * call as string literals.
	 */
	private static String INIT_ROOMID = "''";
	private static Object INIT_PARAM = "''";
	private String TAG = "YOUMI";

	private YoumeUtil youmeUtil = new YoumeUtil();

	@Override
	protected String doAction(Activity context, JSActionParamBean actionParamBean, MyWebview webView) {
		Object result = null;
		String jsonData = getParamJson();
		LogCat.d(TAG, "jsonData=" + jsonData);

		YoumeLog.getInstance().log("\r\n");
		YoumeLog.getInstance().log("[JS_ACTION]: " + jsonData);

		String action = actionParamBean.getAction();
		if("getInitStatus".equals(action) && INIT_EVENTTYPE != -1) {
			// For example, after setInitOK(0, 0, "r1", "x") this builds window.onYouMeEvent(0, 0,
			// 'r1','x' ).
			String jsMessage = "window.onYouMeEvent(" + INIT_EVENTTYPE + ", " + INIT_ERRORCODE + ", " + INIT_ROOMID + "," + INIT_PARAM + " )";
			LogCat.d("JS", "getInitStatus " + jsMessage);
			YoumeLog.getInstance().log("onYouMeEvent(" + INIT_EVENTTYPE + ", " + INIT_ERRORCODE + ", '" + INIT_ROOMID + "'," + INIT_PARAM + ")");
			webView.execJS(jsMessage);
			return INIT_EVENTTYPE+"";
		}

		try {
			result = startYoumiAPI(context, actionParamBean, webView);
		} catch (Exception e) {
			ExceptionUtil.showException(TAG, e);
			// Any reflection failure, or any exception thrown by the target method, becomes the
			// string "fail" for the page.
			result = "fail";
		}
		// A method that returns null or void still produces a string here, namely "null".
		return result + "";
	}

	/**
	 * 反射实现JS请求API
	 * @param actionParamBean JS请求参数, 其action为要调用的方法名
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 */
	private Object startYoumiAPI(Activity context, JSActionParamBean actionParamBean, MyWebview webView) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
		Object result = null;

		String action = actionParamBean.getAction();
		String jsonData = getParamJson();

		// 按照名称,根据方法名称,查找出SDK的方法.
		Method actionMethod = findMethodByAction(action);
		// An unknown action returns a message string rather than throwing.
		if(actionMethod == null) {
			result = "Not found action: " + action;
		} else {
			// 解析json参数
			HashMap<String, Object> paramsFromJsonData = new Gson().fromJson(jsonData, HashMap.class);
			LogCat.d(TAG, "paramsFromJsonData=" + paramsFromJsonData);					// 解析JS上传的参数

			// 解析Action方法参数
			LogCat.d(TAG, "actionMethod=" + actionMethod.getName() + "()");				// 获取方法对象
			String[] paramNames = getParamNames(actionMethod);							// 取出方法对应的参数名

			if(paramNames == null) {
				LogCat.d(TAG, "paramNames=null");
			} else {
				LogCat.d(TAG, "paramNames count = " + paramNames.length);
			}

			// When the annotation is missing or empty, the method is called with no arguments; if
			// it actually takes parameters, invoke throws and doAction returns "fail".
			if(paramNames != null && paramNames.length > 0) {

				// Arguments are placed in annotation order, so the annotation names must follow
				// the method's declared parameter order.
				Object[] paramsArr = new Object[paramNames.length];
				for(int i = 0 ; i < paramNames.length ; i ++) {
					String paramName = paramNames[i];									// 方法参数名
					Object paramValue = null;											// 方法参数值
					Class paramType = null;

					// A missing key or a null value leaves the argument null; a null for a
					// primitive parameter makes invoke throw, which ends in "fail".
					if(paramsFromJsonData.containsKey(paramName)) {
						paramValue = paramsFromJsonData.get(paramName);

						// 自动转换为方法参数类型
						if(paramValue != null) {

							paramType = getParamType(actionMethod, paramName);

							if(Integer.class.equals(paramType) || int.class.equals(paramType)) {
								if(paramValue instanceof Double) {
									// The value is truncated toward zero, so 3.0 becomes 3 and 2.7
									// becomes 2.
									paramValue = new Double(Double.parseDouble(paramValue + "")).intValue();
								} else if(paramValue instanceof Float) {
									paramValue = new Float(Float.parseFloat(paramValue + "")).intValue();
								} else {
									paramValue = paramValue;
								}

							} else if(String.class.equals(paramType)) {
								// Numbers arrive as Double, so a JSON 5 passed to a String
								// parameter becomes "5.0".
								paramValue = paramValue + "";

							} else if(Float.class.equals(paramType) || float.class.equals(paramType)) {
								paramValue = Float.parseFloat(paramValue + "");

							} else if(Double.class.equals(paramType) || double.class.equals(paramType)) {
								paramValue = Double.parseDouble(paramValue + "");

							} else if(Boolean.class.equals(paramType) || boolean.class.equals(paramType)) {
								// Only the text "true", in any letter case, gives true; everything
								// else gives false.
								paramValue = Boolean.parseBoolean(paramValue + "");

							} else {
								// 不支持的参数类型传null
								paramValue = null;
							}

							LogCat.d(TAG, "参数 " + paramName + "=" + paramValue + " 类型:" + paramType);
						}

					} else {
						LogCat.d(TAG, "参数 " + paramName + "=null");
					}

					paramsArr[i] = paramValue;
				}

				LogCat.d(TAG, "调用方法:" + actionMethod + " 线程: " + Thread.currentThread().getId());
				// Every call goes to the same youmeUtil instance, so any state it keeps persists
				// across JavaScript calls.
				result = actionMethod.invoke(youmeUtil, paramsArr);
				if(result != null) {
					LogCat.d(TAG, actionMethod + " return " + result);
				}
			} else {
				LogCat.d(TAG, "调用方法:" + actionMethod + " 无参数");
				result = actionMethod.invoke(youmeUtil);
				if(result != null) {
					LogCat.d(TAG, actionMethod + " return " + result);
				}
			}
		}

		return result;
	}

	/**
	 * Finds the declared type by the name's position in the annotation; it returns null when the
	 * name is not listed or the position is past the parameter count, and the caller then passes
	 * null.
	 */
	private Class getParamType(Method method, String paramName) {
		Class paramType = null;

		ParamMatching paramMatching = method.getAnnotation(ParamMatching.class);
		String[] paramNames = paramMatching.value();
		LogCat.d(TAG, "判断参数 " + paramName + " 的类型");
		if (paramNames != null) {
			int paramIndex = -1;
			for (int i = 0; i < paramNames.length; i++) {
				LogCat.d(TAG, paramNames[i] + " 对比 " + paramName );
				if (paramNames[i].equals(paramName)) {
					paramIndex = i;
					LogCat.d(TAG, "参数 " + paramName + " 所在位置 " + i);
					break;
				}
			}

			Class[] methodParamTypes = method.getParameterTypes();
			LogCat.d(TAG, "当前方法 " + method + " methodParamTypes.len=" + methodParamTypes.length);

			if (paramIndex != -1 && paramIndex < methodParamTypes.length) {
				LogCat.d(TAG, paramName + " 参数类型 " + methodParamTypes[paramIndex]);
				paramType = methodParamTypes[paramIndex];
			}
		}

		return paramType;
	}

	/**
	 * 获取方法参数名数组
	 */
	private String[] getParamNames(Method method) {
		String[] paramNames = null;
		// A method without the annotation makes the lookup throw; catching that returns null,
		// which leads to a no-argument call.
		try {
			ParamMatching paramMatching = method.getAnnotation(ParamMatching.class);
			paramNames = paramMatching.value();
		} catch (Exception e) {
			paramNames = null;
		}
		return paramNames;
	}

	private Method findMethodByAction(String action) {
		Method actionMethod = null;

		// getMethods lists public methods, inherited ones included; methods declared by Object
		// itself are skipped, and the first name match wins, so overloads are not told apart.
		Method[] methods = youmeUtil.getClass().getMethods();
		for(Method m : methods) {
			if(Object.class.equals(m.getDeclaringClass())) {
				continue;
			}
			if(m.getName().equals(action)) {
				LogCat.d(TAG);
				actionMethod = m;
				break;
			}
		}

		return actionMethod;
	}

	/**
	 * Called from outside when the init event arrives. Room id and param are wrapped in single
	 * quotes, so a null room id is stored as 'null'.
	 */
	public static void setInitOK(int eventType, int iErrorCode, String roomid, Object param) {
		INIT_EVENTTYPE = eventType;
		INIT_ERRORCODE = iErrorCode;
		INIT_ROOMID = "'" + roomid + "'";
		INIT_PARAM = "'" + param + "'";
	}

}
