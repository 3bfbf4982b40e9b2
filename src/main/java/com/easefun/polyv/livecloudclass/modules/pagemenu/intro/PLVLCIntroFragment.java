/*
 * Shows a lecturer's avatar, name and introduction plus a course introduction, filled from a
 * network request keyed by a uuid. onCreateView inflates the layout and binds the four views, then
 * init starts the request. A successful response is written into those views, while a failed one
 * only shows its message as a short toast. The fragment also acts as a disposable host:
 * disposables passed to addDisposable are collected in a lazily created CompositeDisposable that
 * unsubscribe clears.
 */
package com.easefun.polyv.livecloudclass.modules.pagemenu.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.easefun.polyv.livecommon.ui.window.PLVBaseFragment;
import com.prinolio.shunxiu.mantenance.home.andriod.R;
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader;
import com.prinolio.shunxiu.mantenance.home.andriod.base.DisposableHost;
import com.prinolio.shunxiu.mantenance.home.andriod.model.TeacherIntroductionModel;
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse;
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils;
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver;
import com.pelrinex.thirdpart.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 功能：简介界面
 */

public class PLVLCIntroFragment extends PLVBaseFragment implements DisposableHost {

    /**
     * Bound in initView and null until onCreateView has run, so updateViews must not be reached
     * before the view exists.
     */
    private CircleImageView iv_teacher;
    private TextView tv_teacher_name;
    private TextView tv_teacher_intro;
    private TextView tv_course_intro;

    /**
     * Created on the first addDisposable and set back to null by unsubscribe, so a later add
     * starts a fresh container.
     */
    private CompositeDisposable mCompositeDisposable;

    private void initView(View view) {
        iv_teacher = view.findViewById(R.id.iv_teacher);
        tv_teacher_name = view.findViewById(R.id.tv_teacher_name);
        tv_teacher_intro = view.findViewById(R.id.tv_teacher_intro);
        tv_course_intro = view.findViewById(R.id.tv_course_intro);
    }

    private void updateViews(TeacherIntroductionModel data) {
        ImageLoader.loadImage(getActivity(), data.lecturerHeadimg, iv_teacher);
        tv_teacher_name.setText(data.lecturerName);
        tv_teacher_intro.setText(data.lecturerIntroduce);
        tv_course_intro.setText(data.lessonIntroduce);
    }

    @Override
    public void addDisposable(@NotNull Disposable d) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        // An already disposed subscription is not stored, since it has nothing left to cancel.
        if (!d.isDisposed()) {
            mCompositeDisposable.add(d);
        }
    }

    @Override
    public void disposable(@Nullable Disposable d) {
        // Disposes the single subscription directly; if it was added earlier, it stays inside the
        // composite until unsubscribe clears it.
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }

    /**
     * A null uuid starts no request and leaves the views as inflated. The observer is given this
     * fragment as its DisposableHost. Call this after onCreateView, because the result is written
     * straight into the bound views.
     */
    public void init(String uuid) {
        if (uuid != null) {
            RxNetworkUtils.getTeacherIntroduction(uuid)
                    .subscribe(new NetworkObserver<ApiResponse<TeacherIntroductionModel>>(this) {
                        @Override
                        public void onRxNext(ApiResponse<TeacherIntroductionModel> apiResponse) {
                            // On failure the views keep their previous text and only the response
                            // message is toasted.
                            if (apiResponse.isSuccess()) {
                                TeacherIntroductionModel data = apiResponse.data();
                                updateViews(data);
                            } else {
                                ToastUtils.showShort(apiResponse.getMsg());
                            }
                        }

                        @Override
                        public void hideUi() {

                        }
                    });
        }
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        View inflate = inflater.inflate(R.layout.fragment_introduce, null);
        initView(inflate);
        return inflate;
    }

    @Override
    public void unsubscribe() {
        if (mCompositeDisposable != null) {
            // clear disposes every held subscription, and dropping the reference afterwards makes
            // addDisposable build a new composite.
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }
}
