package com.talsatix.ttxcclub.model;

/**
 * A label of a goods detail (the detail screens keep a list of them for their label view).
 */
public class Tag {
}
