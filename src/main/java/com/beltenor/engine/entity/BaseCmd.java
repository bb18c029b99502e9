package com.beltenor.engine.entity;

import com.beltenor.common.AppConfigure;

import java.io.Serializable;

/** A command with only a state; Gson writes the field names as the JSON keys. */
public final class BaseCmd implements Serializable {
    public int cmd;
    public String dev_id = AppConfigure.getDeviceId();
    public int state;

    public BaseCmd(int cmd, int state) {
        this.cmd = cmd;
        this.state = state;
    }
}
