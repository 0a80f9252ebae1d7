/*
 * Static helpers for an Android app: they turn short status codes into English labels (with one
 * reverse mapping), convert between dp and px, hide the soft keyboard, show simple dialogs, size a
 * ListView to fit its rows and flatten line breaks. The only shared state is two static fields.
 * isreturndialog lets a caller suppress the next showToas dialog, and uniqueCode caches a value
 * read lazily from SharedPreferences. Apart from getOverdue, the code-to-label mappers call equals
 * on their argument directly, so they need a non-null code, and an unknown code gives an empty
 * string.
 */
package com.drabera.hka.so.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabera.hka.so.android.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * One-shot suppression flag: when a caller sets it true, the next showToas call shows nothing
     * and resets it, so only one message is swallowed.
     */
    public static boolean isreturndialog = false;

    /**
     * Despite the name, this shows a modal AlertDialog through showMessageDialog rather than a
     * toast; a null activity is ignored.
     */
    public static void showToas(Activity context, String content) {
        if (context != null) {
            if (isreturndialog) {
                isreturndialog = false;
            } else {
                showMessageDialog(context, content);
            }
        }

    }

    public static String uniqueCode = "";

    /**
     * Reads from the private preferences file only while the cache is null or empty. If the stored
     * value is also empty, every later call reads the file again until a non-empty code is saved.
     */
    public static String getUniqueCode(Context context) {
        if (uniqueCode == null || uniqueCode.equals("")) {
            SharedPreferences settings = context.getSharedPreferences("shared_login_rem_filename", Context.MODE_PRIVATE);
            uniqueCode = settings.getString("uniqueCode", "");
        }
        return uniqueCode;
    }

    /**
     * The only mapper that accepts null; null, empty and any code other than "0" or "1" all give
     * an empty label.
     */
    public static String getOverdue(String status) {
        String str = "";
        if (status == null || status.equals("")) {
            str = "";
        } else if (status.equals("0")) {
            str = "In Time";
        } else if (status.equals("1")) {
            str = "Out Time";
        } else {
            str = "";

        }
        return str;
    }

    /**
     * A null status throws NullPointerException; only "0" and "1" map, and anything else gives an
     * empty label.
     */
    public static String getBoolean(String status) {
        String str = "";
        if (status.equals("0")) {
            str = "NO";
        } else if (status.equals("1")) {
            str = "YES";
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Posting defers the scroll until after the work already queued on the view's thread, such as
     * a pending layout, so fullScroll acts on measured children and jumps to the top.
     */
    public static void setScrollView(final ScrollView sv) {
        sv.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    public static String getBusinessConfidentiality(String status) {
        String str = "";
        if (status.equals("01")) {
            str = "Normal";
        } else if (status.equals("02")) {
            str = "Secret";
        } else if (status.equals("03")) {
            str = "Top Secret";
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Reverse of getBusinessUrgency and getBusinessConfidentiality, and it also maps agreement
     * labels onto the same three codes. For example, "Secret" and "Disagreed" both give "02", and
     * any unknown label falls back to the default "01".
     */
    public static String getBusinessUrgencyForCode(String status) {
        String str = "01";
        if (status.equals("Normal") || status.equals("Agreed")) {
            str = "01";
        } else if (status.equals("Urgent") || status.equals("Secret") || status.equals("Disagreed")) {
            str = "02";
        } else if (status.equals("Top Urgent") || status.equals("Top Secret") || status.equals("Needs further consideration")) {
            str = "03";
        }
        return str;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, which holds for non-negative
     * input. Example: density 2.0 and 10.3dp gives 20.6 + 0.5 = 21.1, truncated to 21.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 30px at density 1.5 gives 20 + 0.5, truncated to
     * 20.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static void KeyBoardCancle(Activity context) {
        // peekDecorView returns null before the window's decor exists, so nothing is done then
        // instead of asking for a token from a missing view.
        View view = context.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * The inflated layout must contain dialog_bt and dialog_content_txt. The dialog stays open
     * until that button dismisses it.
     */
    public static void showDialog(Context context, String string) {
        if (context != null) {
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            // 设置无标题
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 设置内容区域
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
            dialog.setContentView(view);
            Button dialog_bt = (Button) view.findViewById(R.id.dialog_bt);
            TextView dialog_content_txt = (TextView) view.findViewById(R.id.dialog_content_txt);
            dialog_content_txt.setText(string);
            dialog_bt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * The text is shown as the title, not as the message. Because the dialog is not cancelable,
     * back presses and outside touches are ignored, and only the two buttons close it. Both do the
     * same thing.
     */
    public static void showMessageDialog(final Activity context, String string) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(string);
        builder.setCancelable(false);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    public static String getBusinessUrgency(String status) {
        String str = "";
        if (status.equals("01")) {
            str = "Normal";
        } else if (status.equals("02")) {
            str = "Urgent";
        } else if (status.equals("03")) {
            str = "Top Urgent";
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Three-character codes such as "021" and "051" are distinct codes, not prefixes of "02" and
     * "05", because matching uses exact equality.
     */
    public static String getDocType(String status) {
        String str = "";
        if (status.equals("01")) {
            str = "Staff Leave";
        } else if (status.equals("02")) {
            str = "Staff Leisure Travel";
        } else if (status.equals("03")) {
            str = "Approval";
        } else if (status.equals("021")) {
            str = "New Staff Leisure Trave";
        } else if (status.equals("04")) {
            str = "File Mamuscript Paper";
        } else if (status.equals("05")) {
            str = "Business Trip";
        } else if (status.equals("051")) {
            str = "Business Trip Ex";
        } else if (status.equals("07")) {
            str = "Mobile Phone Services";
        } else if (status.equals("06")) {
            str = "Contract";
        } else if (status.equals("08")) {
            str = "Business Card";
        } else if (status.equals("09")) {
            str = "Procurement";
        } else {
            str = "";
        }
        return str;
    }

    public static String getBusinessStatusForProcess(String status) {
        String str = "";
        if (status.equals("01")) {
            str = "Proposing";
        } else if (status.equals("02")) {
            str = "Sending counter sign";
        } else if (status.equals("03")) {
            str = "Signing";
        } else if (status.equals("04")) {
            str = "Withdraw";
        } else if (status.equals("05")) {
            str = "Transfer";
        } else if (status.equals("06")) {
            str = "End";
        } else if (status.equals("07")) {
            str = "Recover";
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Codes "05" and "06", which getBusinessStatusForProcess does name, give an empty label here.
     */
    public static String getBusinessStatus(String status) {
        String str = "";
        if (status.equals("01")) {
            str = "APPLYING";
        } else if (status.equals("02")) {
            str = "PROCESSING";
        } else if (status.equals("03")) {
            str = "APPROVAL";
        } else if (status.equals("04")) {
            str = "REFUSAL";
        }else if (status.equals("07")) {
            str = "WITHDREW";
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Gives the list a fixed height equal to the sum of its rows. Each row is built fresh from the
     * adapter and measured with unconstrained specs, and one divider height is added between each
     * pair of rows. Example: 3 rows of 40px with a 2px divider give 120 + 2 * 2 = 124. An empty
     * adapter gives height 0, because Math.max keeps the divider count from going negative.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        Log.d("TAG", "setListViewHeightBasedOnChildren(): count = " + count);
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            if (listItem != null) {
                Log.d("TAG", "setListViewHeightBasedOnChildren(): not null count = " + count);
                // Passing 0, 0 means MeasureSpec.UNSPECIFIED, so each row reports its natural size
                // with no width limit.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        Log.d("TAG", "setListViewHeightBasedOnChildren(): totalHeight = " + totalHeight);

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The layout params are then cast to MarginLayoutParams to zero the margins, so the parent
        // must use margin-capable params or the cast throws ClassCastException.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        listView.setLayoutParams(params);
    }

    /**
     * Computes the height the same way as the one-argument overload. The difference is that each
     * row must contain item_document_comment_content, because its TextView line count and text are
     * printed before the row is measured. A row without that view throws NullPointerException.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int liuyan) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        Log.d("TAG", "setListViewHeightBasedOnChildren(): count = " + count);
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            if (listItem != null) {
                TextView ok = (TextView) listItem.findViewById(R.id.item_document_comment_content);
                int line = ok.getLineCount();
                System.out.println("llllllllllllllllllllllllllllllllllllll:" + line + ok.getText());
                Log.d("TAG", "setListViewHeightBasedOnChildren(): not null count = " + count);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        Log.d("TAG", "setListViewHeightBasedOnChildren(): totalHeight = " + totalHeight);

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        listView.setLayoutParams(params);
    }


    /**
     * Each matched character becomes one space, so "a\r\nb" becomes "a  b" with two spaces. Null
     * and empty input are returned unchanged.
     */
    public static String getStringNoBlank(String str) {
        String dest = "";
        if (str != null && !"".equals(str)) {
            // replaces every character from \n through \r with a space
            Pattern p = Pattern.compile("[\n-\r]");
            Matcher m = p.matcher(str);
            dest = m.replaceAll(" ");
        } else {
            dest = str;
        }
        return dest;

    }

    /**
     * Shows a single-choice list with the first item preselected. choiceListener fires on each tap
     * with the chosen index, and listener fires when the confirm button is pressed.
     */
    public static void selectOption(Context context, DialogInterface.OnClickListener choiceListener, DialogInterface.OnClickListener listener, String[] items) {
        new AlertDialog.Builder(context).setTitle("选择").setSingleChoiceItems(items, 0, choiceListener)
                .setPositiveButton("确定", listener).show();
    }


}
