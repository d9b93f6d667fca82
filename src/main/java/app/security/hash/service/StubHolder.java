package app.security.hash.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.security.core.base.security.hash.JsonUtil2;

@ServiceImpl
public class StubHolder implements JsonUtil2 {
}
