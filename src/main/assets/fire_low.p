duration 1
continuous true
scale 10 15 30 40
velocity 20 30 60 90
angle 90 90 45 135
emission 200 200 400 400
spawnWidth 0 0 1080 1080
spawnHeight 0 0 10 10
