/*
 * Empty interface that declares no constants or methods.
 */
package com.dobao.net.task;

public interface IDBConstantURL {
}
