duration 1
continuous false
scale 20 30 60 80
velocity 60 80 150 250
angle 90 90 45 135
emission 100 100 250 250
spawnWidth 0 0 30 30
spawnHeight 0 0 30 30
