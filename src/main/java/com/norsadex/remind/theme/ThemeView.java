package com.norsadex.remind.theme;

import com.norsadex.remind.theme.bean.Theme;

import java.util.List;

/**
 * Screen contract the presenter drives: list display, loading state and closing.
 */
public abstract interface ThemeView
{
  public abstract void close();
  
  public abstract void showLoading();
  
  public abstract void showThemes(List<Theme> themes);
  
  public abstract void hideLoading();
}
