/*
 * Fetches one type of relation request from the relation client and converts each to
 * KmaRelationRequest. The client's asynchronous call becomes a blocking wait inside loadPage,
 * which LoadablePager runs on its cache scheduler.
 */
package com.kwai.middleware.artorias.paging;

import com.kwai.middleware.artorias.model.KmaRelationRequest;
import com.kwai.middleware.artorias.util.KmaConverter;
import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.ztrelation.RelationBiz;
import com.kwai.middleware.ztrelation.model.RelationRequest;
import com.kwai.middleware.ztrelation.model.RelationRequestGetByPageResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The sub biz's relation requests of one type, from the gateway, page by page. */
public final class RelationRequestPager extends LoadablePager<KmaRelationRequest> {
  private final String mSubBiz;
  private final int mRelationType;

  public RelationRequestPager(String subBiz, int relationType) {
    mSubBiz = subBiz;
    mRelationType = relationType;
  }

  @Override
  protected List<KmaRelationRequest> loadPage() throws Exception {
    // The future bridges the client's callback to this blocking loader: success completes it with
    // the response, and an error completes it exceptionally.
    CompletableFuture<RelationRequestGetByPageResponse> reply = new CompletableFuture<>();
    RelationBiz.getInstance(mSubBiz).getClient().getRequestsByPage(mRelationType, offset,
        PAGE_SIZE, null, new Callback<RelationRequestGetByPageResponse>() {
          @Override
          public void onSuccess(RelationRequestGetByPageResponse response) {
            reply.complete(response);
          }

          @Override
          public void onError(Throwable error) {
            reply.completeExceptionally(error);
          }
        });
    // Waits at most 30 seconds. A timeout or a callback error throws from get, so the Observable
    // from loadNextPage fails and offset keeps its old value.
    RelationRequestGetByPageResponse response = reply.get(30, TimeUnit.SECONDS);
    // The next offset comes from the server's mPageOffset, not from counting items, so it need not
    // equal the old offset plus the page size.
    offset = response.mPageOffset;
    List<KmaRelationRequest> page = new ArrayList<>();
    for (RelationRequest request : response.mRequests) {
      page.add(KmaConverter.toKmaRelationRequest(request));
    }
    return page;
  }
}
