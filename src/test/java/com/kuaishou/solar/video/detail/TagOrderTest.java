/*
 * Checks the order in which the tag group view model leaves a video's tag list once bound. Each
 * case builds a video from single-letter tag ids with at most one marked liked, binds a fresh view
 * model with a page tag id, then reads the ids back as one string.
 */
package com.kuaishou.solar.video.detail;

import static org.junit.Assert.assertEquals;

import com.kuaishou.solar.video.detail.viewmodel.SolarTagGroupControlViewModel;
import com.velbeno.solar.entity.SolarTag;
import com.velbeno.solar.entity.SolarTagWrapper;
import com.velbeno.solar.entity.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The tag chips of a video: the tag the page came from goes first, else the liked tag. */
public class TagOrderTest {

  /**
   * Tags keep the order of ids; a wrapper is liked only when its id equals likedId, so a likedId
   * matching no tag leaves every tag unliked.
   */
  private static VideoInfo video(String likedId, String... ids) {
    List<SolarTagWrapper> tags = new ArrayList<>();
    for (String id : ids) {
      SolarTag tag = new SolarTag();
      tag.setSolarTagId(id);
      SolarTagWrapper wrapper = new SolarTagWrapper();
      wrapper.setSolarTag(tag);
      wrapper.setLiked(id.equals(likedId));
      tags.add(wrapper);
    }
    VideoInfo video = new VideoInfo();
    video.setSolarTags(tags);
    return video;
  }

  /**
   * Joins ids in list order with no separator, so the single-letter ids read back directly, e.g.
   * "bac" is b, a, c.
   */
  private static String order(VideoInfo video) {
    StringBuilder ids = new StringBuilder();
    for (SolarTagWrapper wrapper : video.getSolarTags()) {
      ids.append(wrapper.getSolarTag().getSolarTagId());
    }
    return ids.toString();
  }

  @Test
  public void likedTagFirstUnlessThePageNamesATag() {
    // No page tag: liked "b" moves to the front and "a", "c" keep their order, giving "bac".
    VideoInfo fromStream = video("b", "a", "b", "c");
    new SolarTagGroupControlViewModel(0, null, fromStream).onBind();
    assertEquals("bac", order(fromStream));

    // The page tag "c" goes first even though "b" is liked, and the rest keep their order: "cab".
    VideoInfo fromTagPage = video("b", "a", "b", "c");
    new SolarTagGroupControlViewModel(0, "c", fromTagPage).onBind();
    assertEquals("cab", order(fromTagPage));

    // No tag liked and an empty page tag: the order stays "abc".
    VideoInfo nothingLiked = video("", "a", "b", "c");
    new SolarTagGroupControlViewModel(0, "", nothingLiked).onBind();
    assertEquals("abc", order(nothingLiked));
  }
}
