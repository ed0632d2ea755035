/*
 * Callbacks a theme screen implements: loading state, the theme list, and closing.
 */
package com.norsadex.remind.theme;

import com.norsadex.remind.theme.bean.Theme;

import java.util.List;

public interface ThemeView
{
  void close();
  
  void showLoading();
  
  void showThemes(List<Theme> themes);
  
  void hideLoading();
}
