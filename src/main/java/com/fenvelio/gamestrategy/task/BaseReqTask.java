/*
 * Posts params as a form to path through HttpUtil on a background thread, parses the answer as a
 * Data envelope whose body is of bodyType, and on the UI thread calls onSuccess with the body when
 * code is 0, else onFailure. Subclasses fill params in their constructors before the task runs.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dz.guide.wdsj.R;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.HttpUtil;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts one API request off the UI thread and hands the answer's body back on it. The loading view,
 * if any, shows while the request runs; showError toasts the failure's message.
 */
public abstract class BaseReqTask<T> extends AsyncTask<Void, Void, Data<T>> {
    protected final Context context;
    private final View loadingView;
    private final boolean showError;
    private final String path;
    private final Type bodyType;
    /**
     * Insertion-ordered, so the form lists fields in the order subclasses put them.
     */
    protected final Map<String, String> params = new LinkedHashMap<String, String>();
    /** The answer's text as the server sent it. */
    protected String response;

    protected BaseReqTask(Context context, View loadingView, boolean showError, String path, Type bodyType) {
        this.context = context;
        this.loadingView = loadingView;
        this.showError = showError;
        this.path = path;
        this.bodyType = bodyType;
    }

    @Override
    protected void onPreExecute() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Data<T> doInBackground(Void... voids) {
        try {
            response = HttpUtil.post(context, path, params);
            // bodyType supplies T, which erasure removes at run time, so the body parses to the
            // type the subclass named.
            return JSON.parseObject(response, new TypeReference<Data<T>>(bodyType) {});
        } catch (Exception e) {
            e.printStackTrace();
            // Network and parse errors alike end as null, which onPostExecute reports as no
            // network.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Data<T> data) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (data != null && data.getCode() == 0) {
            onSuccess(data.getBody());
        } else {
            if (showError) {
                // A null result shows the no-network text; a nonzero code shows the server's own
                // message.
                CommonUtility.showToast(context, data == null ? context.getString(R.string.net_not_available) : data.getMsg());
            }
            onFailure();
        }
    }

    protected void onSuccess(T body) {
    }

    protected void onFailure() {
    }
}
