/*
 * Fetches the bullet-level feedback module for one resume and turns it into a list of TemplateInfo
 * items. The request carries the token given at construction. The response's bullets are ordered
 * by id, each bullet's leading text is cleaned and its section title-cased, and the results are
 * collected into one list that the returned Observable emits. The resume id and token are fixed at
 * construction and reused on every call.
 */
package app.bullet;

import com.prilelia.resume.data.model.bullet.BulletData;
import com.prilelia.resume.data.model.bullet.BulletLevelFeedback;
import com.prilelia.resume.data.model.resumelist.ResumeModules;
import com.prilelia.resume.rest.ApiInterface;

import app.config.ApiEndpoints;
import app.config.StringUtils;
import app.datasource.BulletSource;
import app.model2.TemplateInfo;
import app.network.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import rx.Observable;

import rx.functions.Func1;

public class BulletDataRepository implements BulletSource {
    private long resumeId;
    private String authToken;

    public BulletDataRepository(long resumeId, String authToken) {
        this.resumeId = resumeId;
        this.authToken = authToken;
    }

    @Override
    public Observable<List<TemplateInfo>> getBulletItems() {
        // Compiled once per call and shared by every bullet in the mapping below; it matches a
        // non-word character that has no word boundary on either side.
        final Pattern pattern = Pattern.compile("\\B\\W\\B");
        ApiInterface apiInterface = ApiClient
                .createServiceWithToken(ApiInterface.class, ApiEndpoints.rpBaseUrl,
                        authToken);

        // Requests only the bullet_level_feedback module of this resume.
        return apiInterface.getBulletData(resumeId, new ResumeModules("bullet_level_feedback"))
                .flatMap(new Func1<BulletLevelFeedback, Observable<BulletData>>() {
                    @Override
                    public Observable<BulletData> call(BulletLevelFeedback bulletLevelFeedback) {
                        // Copies the map's values into a list sorted ascending by id, so bullets
                        // are emitted in id order rather than in map iteration order.
                        List<BulletData> sortedList = new ArrayList<>();
                        sortedList.addAll(bulletLevelFeedback.getBulletDataMap().values());
                        Collections.sort(sortedList, new Comparator<BulletData>() {
                            @Override
                            public int compare(BulletData bulletData, BulletData t1) {
                                return bulletData.getId() - t1.getId();
                            }
                        });
                        return Observable.from(sortedList);
                    }
                })
                .flatMap(new Func1<BulletData, Observable<TemplateInfo>>() {
                    @Override
                    public Observable<TemplateInfo> call(BulletData bulletJsonData) {
                        String text = bulletJsonData.getText();
                        // Only the first three characters, or fewer for short text, are cleaned.
                        // For "• Led team" the bullet is removed, the space stays because a word
                        // boundary follows it, and trim yields "Led team".
                        int end = Math.min(text.length(), 3);
                        String formattedText = pattern.matcher(text.substring(0, end))
                                .replaceAll("") + text.substring(end);
                        return Observable.just(new TemplateInfo(formattedText.trim(),
                                bulletJsonData.getFeedback(), bulletJsonData.getSamples(),
                                bulletJsonData.getType(),
                                StringUtils.toTitleCase(bulletJsonData.getSection().toLowerCase()),
                                bulletJsonData.getStatus(), bulletJsonData.getPropertyCount()));
                    }
                }).toList();
    }

    @Override
    public void store(List<TemplateInfo> list) {

    }
}
