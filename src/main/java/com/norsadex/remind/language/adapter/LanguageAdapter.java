/*
 * Binds languages into list rows, showing each name. The selected marker is made visible only on
 * the row whose shorthand equals the current language code from AppPreferences. Rows reuse their
 * ViewHolder through the view tag.
 */
package com.norsadex.remind.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.R;
import com.norsadex.remind.language.bean.Language;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Language> languages;
    private String selectedLanguageCode;

    public LanguageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // The code is read once here and falls back to en when unset. A language change made later
        // is not reflected by this adapter until a new adapter is built.
        this.selectedLanguageCode = new AppPreferences(context).getCurrentLanguage().getOr("en");
    }

    public void setLanguages(List<Language> languages) {
        this.languages = languages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return languages == null ? 0 : languages.size();
    }

    @Override
    public Object getItem(int i) {
        return getLanguage(i);
    }

    public Language getLanguage(int i) {
        // Null only when no list was set, and in that case getCount is 0, so no row asks for an
        // item.
        return languages == null ? null : languages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.language_list_item, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Language language = getLanguage(i);
        holder.nameView.setText(language.getName());
        // The codes are compared with equals, so en matches only a language whose shorthand is
        // exactly en. Both branches set visibility because a recycled row may still show the
        // marker from the language it held before.
        if (selectedLanguageCode.equals(language.getShorthand())) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        ImageView selectedView;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.name_view);
            selectedView = (ImageView) view.findViewById(R.id.selected_view);
        }
    }
}
