/*
 * Shows the livecast's intro text from the "detial_intro" argument, or "无" when that text is
 * missing or empty. No request is ever sent, and the OnShowService callbacks are empty, so nothing
 * changes the view after creation.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.httpservice.OnShowService;

import org.json.JSONObject;

public class ImageTextDetialTextViewOnshowFragment extends Fragment implements OnShowService.OnShowHandler {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String content = (bundle != null) ? bundle.getString("detial_intro") : "";

        View view = inflater.inflate(R.layout.fragment_imagetext_textview_onshow, container, false);
        TextView textView = (TextView) view.findViewById(R.id.content);
        // A null here covers both a missing bundle key and a stored null value.
        textView.setText(content == null || content.equals("") ? "无" : content);
        return view;
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showMsg(final String msg) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Empty, because this fragment never issues a request to the service.
     */
    @Override
    public void onRequestFailed(int statusCode, int tag) {
    }

    @Override
    public void onGetOnshowCallBackListFinish(JSONObject response) {

    }
}
