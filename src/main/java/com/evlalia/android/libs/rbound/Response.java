package com.evlalia.android.libs.rbound;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Response<Base> {
  /**
   * This request unique identifier.
   * */
  @Keep
  private String requestId;


  /**
   * Defaults to false.
   * */
  @Keep
  private final Boolean hasMore = Boolean.FALSE;

  /**
   * The list of items in this single response.
   * */
  @Keep
  private List<Base> collection;

  /**
   * The item returned in this response.
   * */
  @Keep
  private Base item;

  public final String getRequestId() {
    return this.requestId;
  }


  public final Boolean getHasMore() {
    return this.hasMore;
  }

  /**
   * Any of these getters may return null when the field is absent from the parsed data.
   */
  public final List<Base> getCollection() {
    return this.collection;
  }

  public final Base getItem() {
    return this.item;
  }
}
