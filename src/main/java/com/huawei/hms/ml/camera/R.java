package com.huawei.hms.ml.camera;

public final class R
{
  private R()
  {
  }

  public static final class string
  {
    public static int app_name;

    private string()
    {
    }
  }

  public static final class id
  {
    public static int mlkit_camera_auto_focus;
    public static int mlkit_camera_ha_quit;
    public static int mlkit_camera_picture_ha_begin;
    public static int mlkit_camera_picture_ha_end;
    public static int mlkit_camera_preview_ha_begin;
    public static int mlkit_camera_preview_ha_end;

    private id()
    {
    }
  }
}
