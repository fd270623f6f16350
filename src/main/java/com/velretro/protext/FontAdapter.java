/*
 * Supplies rows for a font picker list: each row shows a preview string and the font's file name,
 * both drawn in that font. Row count and items come from the fonts list held by the context, so
 * the context must be a Font activity. The row whose name matches the font stored for the current
 * text in TextParams is highlighted.
 */
package com.velretro.protext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class FontAdapter extends BaseAdapter{
    Context ctx;
    LayoutInflater lInflater;
    String text = "";

    FontAdapter(Context context, List fonts, String Text) {
        ctx = context;
        text = Text;
        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return ((Font)ctx).fonts.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return ((Font)ctx).fonts.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // используем созданные, но не используемые view
        View view = convertView;
        if (view == null) {
            view = lInflater.inflate(R.layout.pattern, parent, false);
        }


        Typeface face = Typeface.createFromFile(((Font)ctx).fonts.get(position));
        // A file name "Roboto.ttf" becomes "Roboto"; a name without a dot makes lastIndexOf return
        // -1, so substring throws.
        String fName = ((Font)ctx).fonts.get(position).getName().substring(0,((Font)ctx).fonts.get(position).getName().lastIndexOf("."));

if (!text.equals("")) {
    // The field itself is cut to 30 characters and newlines become spaces so the preview fits one
    // line; an empty text shows "new Text" instead.
    if (text.length()>30) text = text.substring(0,30);
    ((TextView) view.findViewById(R.id.text)).setText(text.replace("\n", " "));
} else ((TextView) view.findViewById(R.id.text)).setText("new Text");
        ((TextView) view.findViewById(R.id.text)).setTypeface(face);
        ((TextView) view.findViewById(R.id.font)).setText(fName);
        ((TextView) view.findViewById(R.id.font)).setTypeface(face);
        view.findViewById(R.id.line).setBackgroundColor(ctx.getResources().getColor(R.color.lite_gray2));
        view.findViewById(R.id.line).getLayoutParams().height = (int)ctx.getResources().getDimension(R.dimen.size1px);
        // Both branches set a background because recycled rows may arrive still highlighted.
        if (TextParams.fontNames.get(TextParams.textNumber).equals(fName)){
            view.setBackgroundResource(R.color.gray);
        } else {
            view.setBackgroundColor(Color.WHITE);
        }
        return view;
    }

}
