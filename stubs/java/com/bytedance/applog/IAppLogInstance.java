// Stand-in for the AppLog attribution SDK's instance type (only handed on to BDConvert).
package com.bytedance.applog;

public interface IAppLogInstance {
}
