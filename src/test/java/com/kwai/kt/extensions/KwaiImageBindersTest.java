package com.kwai.kt.extensions;

import static org.junit.Assert.assertEquals;

import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.gifshow.image.KeyedImageRequest;
import com.velbeno.solar.entity.CdnNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Image binders: a video cover's CDN nodes become one request per usable node, in order
 * (the image view shows the first that loads), keyed by the video and decoded to the cover size.
 */
@RunWith(RobolectricTestRunner.class)
public class KwaiImageBindersTest {

  private static CdnNode node(String url) {
    CdnNode node = new CdnNode();
    node.setUrl(url);
    return node;
  }

  @Test
  public void cdnNodesBecomeOrderedFallbackRequests() {
    CdnNode[] nodes = {node("http://cdn1.localhost/a.jpg"), node(""), node("http://cdn2.localhost/a.jpg")};
    ImageRequest[] requests = KwaiImageViewUtil.INSTANCE.buildCdnRequest("video-1", nodes, 120, 160);

    assertEquals(2, requests.length);
    assertEquals("http://cdn1.localhost/a.jpg", requests[0].getSourceUri().toString());
    assertEquals("http://cdn2.localhost/a.jpg", requests[1].getSourceUri().toString());
    assertEquals("video-1", ((KeyedImageRequest) requests[1]).mCacheKey);
    assertEquals(120, requests[0].getResizeOptions().width);
    assertEquals(160, requests[0].getResizeOptions().height);
  }
}
