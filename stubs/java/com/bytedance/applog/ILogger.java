// Stand-in for the AppLog attribution SDK's logger callback.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
