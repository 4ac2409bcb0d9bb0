/*
 * Lists three request kinds, GET, POST and POST_JSON, with no extra data.
 */
package com.talsatix.ttxcclub.constants;

/**
 * HTTP请求类型常量
 */
public  enum HttpMethod {
    GET, POST, POST_JSON
}
