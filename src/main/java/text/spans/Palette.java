package text.spans;

import coroutines.AppCoroutines;

import loaders.LoaderProvider;

import concurrent.HourlyLoader;

import jobs.JobHandle;

public abstract class Palette {
      public static final HourlyLoader color;

    static {
      // touches AppCoroutines so that it is initialised first
      JobHandle dispatcher = AppCoroutines.defaultHandle;
      // One HourlyLoader is shared, read from LoaderProvider when Palette is first initialised.
      color = LoaderProvider.loader;
    }
}
