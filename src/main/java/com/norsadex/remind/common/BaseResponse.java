package com.norsadex.remind.common;

/**
 * Base of the server replies that Gson builds; each reply adds its own fields.
 */
public class BaseResponse {
}
