/*
 * Holds the last daily step count FitClient read, zero until a read succeeds.
 */
package com.lanvavik.watchfaces.common.wearable.data.fit;

public class FitModel {

    private int mCurrentStepCount = 0;

    public int getCurrentStepCount() {
        return mCurrentStepCount;
    }

    public void setCurrentStepCount(int currentStepCount) {
        mCurrentStepCount = currentStepCount;
    }
}
