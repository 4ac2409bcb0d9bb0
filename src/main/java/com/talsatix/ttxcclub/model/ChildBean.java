/*
 * Declares no fields or methods; an instance carries only its type.
 */
package com.talsatix.ttxcclub.model;

public class ChildBean {
}
