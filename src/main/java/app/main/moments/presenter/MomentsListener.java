package app.main.moments.presenter;

import android.animation.Animator;
import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import io.reactivex.disposables.Disposable;
import me.zennerel.core.model.Audio;
import me.zennerel.core.model.moments.Moment;

/** What a feed row (MomentsAdapter) asks of the screen that lists it. */
public interface MomentsListener {
    Activity getActivity();

    void setCommentVisible(int visibility);

    void openUserProfile(int position, boolean isOwner, boolean isAnonymous, int userId);

    void enterLiveRoom(String liveId);

    void openTopic(int topicId, String content);

    void setupRichText(TextView textView, String content);

    void openLocation(String momentId, String location);

    void previewImages(List<String> images, int index);

    void openMomentDetail(Moment moment, int position);

    void openLikers(Moment moment);

    void showMoreActions(boolean detail, Moment moment, int position);

    Animator getIvAnimator();

    void setIvAnimator(Animator animator);

    Animator createLikeAnimator(ImageView view);

    void likeMoment(String momentId, Moment moment);

    void cancelLike(String momentId);

    void playVoice(ImageView download, ImageView play, TextView duration, Audio audio, String momentId);

    void addDisposable(Disposable disposable);
}
