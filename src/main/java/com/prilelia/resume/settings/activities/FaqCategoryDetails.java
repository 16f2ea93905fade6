/*
 * Shows the questions and answers of one FAQ category in a vertical list. onCreate sets slide
 * window transitions, binds the views, and calls showCategory with the category name from the
 * "faq_category" intent extra, or with the first name in the faq_category array when the extra is
 * absent. showCategory picks the matching question and answer arrays, feeds them through
 * addQuestions into faqItems, and hands that list to a FaqQuestionAnswer adapter. Leaving by the
 * back key or the Up button plays a slide-out animation.
 */
package com.prilelia.resume.settings.activities;

import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.faq.FaqQuesAns;
import com.prilelia.resume.settings.adapter.FaqQuestionAnswer;

import app.prefs.SharedPrefStore;

import java.util.ArrayList;
import java.util.List;

public class FaqCategoryDetails extends AppCompatActivity {
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.recyclerviewquestion) RecyclerView           recyclerviewquestion;
    /**
     * Rows shown by the adapter. Only addQuestions fills this list and nothing clears it, so a
     * second showCategory call would append to the first category's rows.
     */
    List<FaqQuesAns> faqItems=new ArrayList<>();

    private Tracker         tracker;
    private SharedPrefStore appHelper;



    /**
     * Appends one entry holding only the intro text, then one question-and-answer entry per
     * question, pairing them by index. The adapter draws position 0 differently, so the intro must
     * come first. answers needs at least as many entries as questions, or the indexing throws. For
     * example, 3 questions add 4 entries.
     */
    public void addQuestions(String firstAns, String[] questions, String[] answers){
        faqItems.add(new FaqQuesAns(firstAns));
        for (int i=0;i<questions.length;i++)
            faqItems.add(new FaqQuesAns(questions[i],answers[i]));
    }


    /**
     * Sets the toolbar title to the category, then compares the name with each entry of
     * faq_category in order. A match at index k takes its intro from faq_category_answer[k] plus
     * that category's question and answer arrays. A name that matches none adds nothing, so the
     * adapter gets whatever faqItems already holds, which is empty on the first call.
     */
    public void showCategory(String category){
        if(getSupportActionBar()!=null)getSupportActionBar().setTitle(category);
        if(category.equals(getResources().getStringArray(R.array.faq_category)[0])){
            addQuestions(getResources().getStringArray(R.array.faq_category_answer)[0],
                    getResources().getStringArray(R.array.upload_question),getResources().getStringArray(R.array.upload_answer));
        }
        else if(category.equals(getResources().getStringArray(R.array.faq_category)[1])){
            addQuestions(getResources().getStringArray(R.array.faq_category_answer)[1],
                    getResources().getStringArray(R.array.color_question),getResources().getStringArray(R.array.color_answer));
        }
        else if(category.equals(getResources().getStringArray(R.array.faq_category)[2])){
            addQuestions(getResources().getStringArray(R.array.faq_category_answer)[2],
                    getResources().getStringArray(R.array.system_question),getResources().getStringArray(R.array.system_answer));
        }
        else if(category.equals(getResources().getStringArray(R.array.faq_category)[3])){
            addQuestions(getResources().getStringArray(R.array.faq_category_answer)[3],
                    getResources().getStringArray(R.array.bullet_question),getResources().getStringArray(R.array.bullet_answer));
        }
        else if(category.equals(getResources().getStringArray(R.array.faq_category)[4])){
            addQuestions(getResources().getStringArray(R.array.faq_category_answer)[4],
                    getResources().getStringArray(R.array.network_question),getResources().getStringArray(R.array.netowrk_answer));
        }
        else if(category.equals(getResources().getStringArray(R.array.faq_category)[5])){
            addQuestions(getResources().getStringArray(R.array.faq_category_answer)[5],
                    getResources().getStringArray(R.array.notes_question),getResources().getStringArray(R.array.notes_answer));
        }
        // The adapter is built only after the list is filled; it shows row 0 as the intro and the
        // rest as question-and-answer pairs.
        FaqQuestionAnswer answer = new FaqQuestionAnswer(faqItems);
        recyclerviewquestion.setAdapter(answer);


    }

    @Override public void onBackPressed()
    {
        // The superclass call finishes the activity, and overridePendingTransition right after it
        // replaces the exit animation with a slide to the right.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_category_details);

        Resume application = (Resume)getApplication();
        tracker = application.getTracker();
        appHelper = new SharedPrefStore(getApplicationContext());


        // Window transitions exist only from Lollipop on, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Exit slide, used when another activity covers this one: 200 ms, accelerating, toward
            // the end edge. The status and navigation bar backgrounds are excluded so that they
            // stay in place.
            Slide exitSlide = new Slide();
            exitSlide.setSlideEdge(Gravity.END);
            exitSlide.excludeTarget(android.R.id.statusBarBackground, true);
            exitSlide.excludeTarget(android.R.id.navigationBarBackground, true);
            exitSlide.setDuration(200);
            exitSlide.setInterpolator(new AccelerateInterpolator());
            getWindow().setExitTransition(exitSlide);

            // Enter slide: 300 ms, decelerating, from the end edge, with the same bar exclusions.
            // It runs when the category list starts this activity with scene-transition options.
            Slide slide = new Slide();
            slide.excludeTarget(android.R.id.statusBarBackground, true);
            slide.setSlideEdge(Gravity.END);
            slide.excludeTarget(android.R.id.navigationBarBackground, true);
            slide.setDuration(300);
            slide.setInterpolator(new DecelerateInterpolator());
            getWindow().setEnterTransition(slide);
        }

        // Binding must follow setContentView so that the toolbar and list views exist. It must
        // also come before setSupportActionBar, which would otherwise receive a null toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerviewquestion.setLayoutManager(linearLayoutManager);
        // Shows the Up arrow, whose clicks arrive in onOptionsItemSelected as android.R.id.home.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // This extra key matches the one FaqCategoryAdapter puts on its intent.
        if(getIntent()!=null && getIntent().getStringExtra("faq_category")!=null)
            showCategory(getIntent().getStringExtra("faq_category"));
        else
            showCategory(getResources().getStringArray(R.array.faq_category)[0]);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up is routed through onBackPressed so that it finishes with the same slide animation
            // as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reports the screen view each time the activity comes to the front, including on return from
     * another screen.
     */
    @Override protected void onResume() {
        super.onResume();
        ((Resume)getApplication()).sendScreenView("Settings: FAQ Description", false);
    }
}
