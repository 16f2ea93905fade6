/*
 * Pairs a UiModule with a ResumeFramework instance, both fixed at construction. It has only
 * getters, so neither reference can be replaced afterwards.
 */
package com.prilelia.resume.data.model;

import app.model3.ResumeFramework;

public class SystemFeedbackAyalytices {

    private UiModule mUiModule;

    private ResumeFramework analytics;

    public SystemFeedbackAyalytices(UiModule uiModule, ResumeFramework analytics) {
        this.mUiModule = uiModule;
        this.analytics = analytics;
    }

    public ResumeFramework getAnalytics() {
        return analytics;
    }

    public UiModule getUiModule() {
        return mUiModule;
    }
}
