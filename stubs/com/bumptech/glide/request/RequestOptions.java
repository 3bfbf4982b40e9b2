// Stand-in for Glide's RequestOptions (com.bumptech.glide.request): options built apart and applied
// to a RequestBuilder.
package com.bumptech.glide.request;

/**
 * No static factories such as bitmapTransform, unlike Glide's.
 */
public class RequestOptions extends BaseRequestOptions<RequestOptions> {
}
