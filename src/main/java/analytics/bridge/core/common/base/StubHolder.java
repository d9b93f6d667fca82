package analytics.bridge.core.common.base;

import analytics.bridge.core.base.provider.BaseProvider;

/** The same singleton base under the name the behaviour controller uses. */
public class StubHolder extends BaseProvider {
}
