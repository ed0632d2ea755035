/*
 * Shows the list of selectable languages and hands user actions to LanguagePresenter. onCreate
 * inflates the layout and wires the back button and list item clicks. It then creates the
 * presenter and fills the adapter with the languages the presenter returns. The activity serves as
 * the presenter's LanguageView, giving it access to the activity and a way to finish the screen.
 */
package com.norsadex.remind.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.norsadex.remind.R;
import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.language.adapter.LanguageAdapter;
import com.norsadex.remind.language.presenter.LanguagePresenter;

public class LanguageActivity extends BaseActivity implements LanguageView {
    private ImageView backView;
    private ListView listView;
    private LanguageAdapter adapter;
    private LanguagePresenter presenter;
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onViewClick(view.getId());
        }
    };
    /**
     * The clicked position is mapped back to its Language through the adapter, so positions must
     * match the list passed to setLanguages.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            presenter.onLanguageSelected(adapter.getLanguage(i));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    private void initialize() {
        // Views must exist first because initPresenter fills the adapter that initViews creates.
        initViews();
        initPresenter();
    }

    private void initViews() {
        setContentView(R.layout.activity_language);
        backView = (ImageView) findViewById(R.id.back_view);
        backView.setOnClickListener(backClickListener);

        listView = (ListView) findViewById(R.id.language_list_view);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new LanguageAdapter(this);
        listView.setAdapter(adapter);
    }

    private void initPresenter() {
        presenter = new LanguagePresenter(this);
        adapter.setLanguages(presenter.getLanguages());
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void close() {
        finish();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LanguageActivity.class));
    }
}
