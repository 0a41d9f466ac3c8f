{"level1AdUnitId":"stub-level-1-unit","level2AdUnitId":"stub-level-2-unit","level3AdUnitId":"stub-level-3-unit"}
