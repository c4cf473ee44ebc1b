/*
 * Abstract type joining ComponentResult and Callback, adding no members of its own.
 */
package app.base;

import app.callback.Callback;

import app.component.ComponentResult;

public abstract class BaseSelector implements ComponentResult, Callback
{
}
