/*
 * Shows a random addition problem and dismisses the alarm when the typed answer matches; any other
 * answer replaces the problem and clears the field.
 */
package com.norsadex.remind.alarm.dismiss;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsadex.remind.R;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.common.RandomUtils;

/**
 * Dismiss by solving a sum of two two-digit numbers; a wrong answer brings a new problem.
 */
public class SolveMathProblemsDismissActivity extends BaseDismissActivity implements View.OnClickListener {
    private TextView problemView;
    private EditText answerView;
    private int answer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_solve_math_problems_dismiss;
    }

    @Override
    protected void initViews() {
        problemView = (TextView) findViewById(R.id.math_problem_view);
        answerView = (EditText) findViewById(R.id.math_answer_view);
        findViewById(R.id.math_confirm_view).setOnClickListener(this);
        showProblem();
    }

    private void showProblem() {
        int first = RandomUtils.randomInt(10, 99);
        int second = RandomUtils.randomInt(10, 99);
        // Kept for the check in onClick; for example, 23 and 45 store 68.
        answer = first + second;
        problemView.setText(getString(R.string.dismiss_math_problem, first, second));
        // Clears the last try, so each problem starts with an empty field.
        answerView.setText("");
    }

    @Override
    public void onClick(View view) {
        // The check compares text after trimming, so " 68 " passes while "068" counts as wrong and
        // brings a new problem.
        if (answerView.getText().toString().trim().equals(String.valueOf(answer))) {
            onDismiss();
        } else {
            showProblem();
        }
    }

    public static void start(Context context, Alarm alarm) {
        start(context, SolveMathProblemsDismissActivity.class, alarm);
    }
}
