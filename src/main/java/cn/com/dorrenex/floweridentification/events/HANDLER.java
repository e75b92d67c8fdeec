/*
 * Lists three kinds of change an event can describe: delete, update and add.
 */
package cn.com.dorrenex.floweridentification.events;

public enum HANDLER {
    DELETE, UPDATE,ADD
}
