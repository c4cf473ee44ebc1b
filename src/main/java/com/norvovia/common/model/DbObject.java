package com.norvovia.common.model;

/**
 * Objects that can be persisted in the database. This is just a meta-data interface.
 */
public interface DbObject {
}
