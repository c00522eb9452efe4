package android.support.v7.widget;

import com.kuaishou.solar.video.detail.R;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\n\n\0\n\u0002\u0010\b\n\u0002\b\u0003\"\u000e\u0010\0\u001a\u00020\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0003\u001a\u00020\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0004", d2 = {"TAG_KEY_POSITION", "", "TAG_KEY_STEP_COUNT", "TAG_KEY_TYPE", "video_detail_release"}, k = 2)
public final class VerticalDanmuLayoutKt {
    static final int TAG_KEY_POSITION = R.id.tag_key_position;
    static final int TAG_KEY_TYPE = R.id.tag_key_type;
    static final int TAG_KEY_STEP_COUNT = R.id.tag_key_stepCount;
}
