/*
 * Shows live-room chat lines in a ListView. Each row is one map, rendered as name, a full-width
 * colon and content in a single TextView. A ForegroundColorSpan colours the name and colon, and
 * nameColor picks that colour from the typeColor value. NotifyAdapter swaps in a whole new list
 * and redraws.
 */
package com.norvania.yanruyubiz.ago.adapter.Live;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;

import java.util.List;
import java.util.Map;

/**
 * The barrage lines of a live room. Each line is a map of name, typeColor and content; the name
 * is coloured by the sender's user type ("-1" the room's own notices).
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Indexed by the parsed typeColor: "0" takes the first entry and "6" the last. Any other
     * number or non-number falls back to index 0.
     */
    private static final int[] TYPE_COLORS = {R.color.zhibo_yugao, R.color.boss_card, R.color.boss_cash,
            R.color.boss_per, R.color.home_title, R.color.lightsteelblue, R.color.process_two};

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Not final, because NotifyAdapter replaces it with a new list.
     */
    private List<Map<String, String>> messages;

    public MessageAdapter(Context context, List<Map<String, String>> messages) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    /** Shows the given lines. */
    public void NotifyAdapter(List<Map<String, String>> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against parent with attachToRoot false gives the row the list's layout params
        // without adding it to the list.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_living_message, parent, false);
        }
        // No holder is used here, so the TextView is looked up on every call, including for reused
        // rows.
        TextView tv = (TextView) convertView.findViewById(R.id.tv_message);
        Map<String, String> line = messages.get(position);
        // A missing name or content becomes "", so the text never shows the word null.
        String name = line.get("name") == null ? "" : line.get("name");
        String content = line.get("content") == null ? "" : line.get("content");
        SpannableStringBuilder text = new SpannableStringBuilder(name + "：" + content);
        // The span runs from 0 to name.length()+1. For name "Li" and content "hi", the text is
        // "Li：hi" and the span covers "Li：", leaving "hi" uncoloured. An empty name colours only
        // the colon.
        text.setSpan(new ForegroundColorSpan(context.getResources().getColor(nameColor(line.get("typeColor")))),
                0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(text);
        return convertView;
    }

    /**
     * Examples: "-1" gives zhibo_red and "3" gives TYPE_COLORS[3], boss_per. "12", "abc" and null
     * all give zhibo_yugao. Integer.parseInt(null) throws NumberFormatException, which the catch
     * absorbs.
     */
    private static int nameColor(String typeColor) {
        if ("-1".equals(typeColor)) {
            return R.color.zhibo_red;
        }
        try {
            int type = Integer.parseInt(typeColor);
            if (type >= 0 && type < TYPE_COLORS.length) {
                return TYPE_COLORS[type];
            }
        } catch (NumberFormatException e) {
            // a sender without a type gets the first colour
        }
        return TYPE_COLORS[0];
    }
}
