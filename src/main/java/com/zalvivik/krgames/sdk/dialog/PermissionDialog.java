/*
 * Builds a dialog that lists the permissions an app is asking for, one row each, with a single
 * confirm button. The Builder constructor inflates the layout and maps each permission string it
 * recognises to a fixed three-slot row. It ignores any other string, then hands the rows to a
 * PermissionAdapter. A createSingleButtonDialog overload is then called once. It wires the confirm
 * button to dismiss the dialog and pass it to DlgClick, applies the cancel rules and returns the
 * dialog. The second overload first replaces every row with a single caller-supplied array.
 */
package com.zalvivik.krgames.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalvivik.krgames.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionDialog extends Dialog {
    public PermissionDialog(Context context) {
        super(context);
    }

    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder{
        /**
         * The four strings match the platform permission names. Input is compared with equals, so
         * the match is exact and case-sensitive.
         */
        private static final String PER_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";//外部存储
        private static final String PER_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";//读取手机硬件信息
        private static final String PER_CAMERA = "android.permission.CAMERA";//相机
        private static final String PER_RECORD_AUDIO = "android.permission.RECORD_AUDIO";//语音
        private Context context;
        private String message;
        private View contentView;
        private String singleButtonText;
        private View layout;
        private PermissionDialog dialog;
        private View.OnClickListener singleButtonClickListener;
        private List<String[]> datas = null;
        private ListView listView;
        private PermissionAdapter adapter;
        /**
         * pers must be non-null with non-null elements, because each element's equals is called
         * directly. Rows follow the order of pers, and a repeated permission gives a repeated row.
         */
        public Builder(Context context, List<String> pers){
            this.context = context;
            dialog = new PermissionDialog(context, ResourceUtils.getStyleId(context, "KR_PermissionDialog"));
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate
                    (ResourceUtils.getLayoutId(context, "kr_permissions_dialog"), null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The list view is looked up by its resource name exactly as spelled in the layout.
            listView = layout.findViewById(ResourceUtils.getId(context, "kr_permisson_area"));
            //读取外部存储相关数据
            String[] data_storage = {"kr_per_write_read_storage", "사진, 미디어, 파일 액세스", "이 권한은 외장 메모리에 게임을 저장하거나 패치 시 이용하기 위해 필요한 권한입니다."};
            // Each array follows the adapter's slot order: drawable name, title, description.
            String[] data_video = {"kr_per_icon_video", "음성 녹음", "이 권한은 게임 내 영상 촬영을 이용하기 위해 필요한 권한 입니다."};
            String[] data_txl = {"kr_per_icon_txl", "\uc804\ud654\u00a0\uac78\uae30\u00a0\ubc0f\u00a0\uad00\ub9ac", "\uc2e4\uc81c\ub85c\u00a0\uc804\ud654\ubc88\ud638\ub97c\u00a0\uc218\uc9d1\ud558\uc9c0\u00a0\uc54a\uc73c\uba70,\u00a0\uc804\ud654\u00a0\uac78\uae30\uc5d0\u00a0\uc774\uc6a9\ub418\uc9c0\u00a0\uc54a\uc73c\ub2c8\u00a0\uc548\uc2ec\ud558\uc154\ub3c4\u00a0\ub429\ub2c8\ub2e4.\u00a0\uc774\u00a0\uad8c\ud55c\uc740\u00a0\uc774\ubca4\ud2b8\u00a0\ubcf4\uc0c1\u00a0\ubc0f\u00a0\uace0\uac1d\u00a0\uc751\ub300\uc5d0\u00a0\ud544\uc694\ud55c\u00a0\ub2e8\ub9d0\u00a0\uc815\ubcf4\u00a0\uc218\uc9d1\u00a0\uc6a9\ub3c4\ub85c\ub9cc\u00a0\uc774\uc6a9\ud558\uae30\u00a0\uc704\ud574\u00a0\ud544\uc694\ud55c\u00a0\uad8c\ud55c\uc785\ub2c8\ub2e4."};
            String[] carema = {"kr_xiangji", "카메라", "이 권한은 게임 내 방송 기능을 이용하기 위해 필요한 권한 입니다."};
            datas = new ArrayList<>();
            // For example, pers = [CAMERA, "android.permission.INTERNET", WRITE_EXTERNAL_STORAGE]
            // gives datas = [carema, data_storage]. INTERNET matches no branch and is dropped.
            for (String per:pers) {
                if(per.equals(PER_WRITE_EXTERNAL_STORAGE)){
                    datas.add(data_storage);
                }else if(per.equals(PER_RECORD_AUDIO)){
                    datas.add(data_video);
                }else if(per.equals(PER_READ_PHONE_STATE)){
                    datas.add(data_txl);
                }else if(per.equals(PER_CAMERA)){
                    datas.add(carema);
                }

            }
            // The adapter keeps this same datas list, so rows built here are what the list shows
            // until an overload replaces them.
            adapter = new PermissionAdapter(context);
            adapter.setData(datas);
            listView.setAdapter(adapter);
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        /**
         * Set a custom content view for the Dialog.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }


        /**
         * Set the single button's click listener
         */
        public Builder setSingleButton(
                View.OnClickListener listener) {
            this.singleButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public PermissionDialog createSingleButtonDialog(DlgClick dlgClick) {
            layout.findViewById(ResourceUtils.getId(context, "kr_permissions_confirm")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The dialog is dismissed before the callback receives it, so the callback
                    // gets a closed dialog.
                    dlgClick.click(dialog);
                }
            });
            create();
            return dialog;
        }

        public PermissionDialog createSingleButtonDialog(DlgClick dlgClick, String[] perArr) {
            // A new one-item list replaces the constructor's rows. perArr needs at least three
            // entries, because the adapter reads indexes 0 to 2.
            datas = new ArrayList<>();
            datas.add(perArr);
            adapter.setData(datas);
            // setData only swaps the list reference, so this call is what makes the list redraw
            // with the single row.
            adapter.notifyDataSetChanged();
            layout.findViewById(ResourceUtils.getId(context, "kr_permissions_confirm")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dlgClick.click(dialog);
                }
            });
            create();
            return dialog;
        }

        /**
         * Shared by both overloads. Back-key cancel is allowed, but touches outside the dialog are
         * ignored.
         */
        private void create() {
            dialog.setContentView(layout);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }
    }
}
